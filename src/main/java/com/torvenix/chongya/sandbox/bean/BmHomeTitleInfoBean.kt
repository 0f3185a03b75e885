package com.torvenix.chongya.sandbox.bean

/** A home template's title row. Nothing reads its fields yet. */
class BmHomeTitleInfoBean
