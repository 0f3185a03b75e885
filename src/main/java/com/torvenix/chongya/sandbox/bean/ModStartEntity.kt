package com.torvenix.chongya.sandbox.bean

/** A MOD app's server-opening information. Nothing reads its fields yet. */
class ModStartEntity
