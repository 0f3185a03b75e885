package com.torvenix.chongya.sandbox.bean

/** The text and link the app shares. Nothing reads its fields yet. */
class BmShareInfoBean
