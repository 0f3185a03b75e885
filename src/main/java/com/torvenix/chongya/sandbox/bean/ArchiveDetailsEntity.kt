package com.torvenix.chongya.sandbox.bean

/** A shared cloud archive's details. Nothing reads its fields yet. */
class ArchiveDetailsEntity
