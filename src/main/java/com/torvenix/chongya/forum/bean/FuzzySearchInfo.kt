package com.torvenix.chongya.forum.bean

/** A search suggestion for a MOD game. Nothing reads its fields yet. */
class FuzzySearchInfo
