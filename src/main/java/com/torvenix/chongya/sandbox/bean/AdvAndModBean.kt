package com.torvenix.chongya.sandbox.bean

/** An ad or MOD game entry of a home template. Nothing reads its fields yet. */
class AdvAndModBean
