package com.torvenix.chongya.sandbox.bean

/** A page of the archives the user shared. Nothing reads its fields yet. */
class FilePublishedBean
