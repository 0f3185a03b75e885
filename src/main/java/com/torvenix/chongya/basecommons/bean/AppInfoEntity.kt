package com.torvenix.chongya.basecommons.bean

/** An app of the store's catalogue. */
class AppInfoEntity
