package com.torvenix.chongya.sandbox.bean

/** The MOD switch page's ad content (modPeacock answer). Nothing reads its fields yet. */
class AdvContentData
