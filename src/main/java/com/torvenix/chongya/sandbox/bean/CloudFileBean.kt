package com.torvenix.chongya.sandbox.bean

/** A page of shared cloud archives. Nothing reads its fields yet. */
class CloudFileBean
