package com.torvenix.chongya.sandbox.bean

/** A MOD game recommended in a category. Nothing reads its fields yet. */
class ModGameRecommendEntity
