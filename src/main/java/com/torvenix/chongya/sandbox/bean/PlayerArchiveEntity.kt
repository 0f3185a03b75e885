package com.torvenix.chongya.sandbox.bean

/** An archive inside a shared cloud archive. Nothing reads its fields yet. */
class PlayerArchiveEntity
