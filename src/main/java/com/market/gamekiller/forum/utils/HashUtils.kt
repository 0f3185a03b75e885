package com.market.gamekiller.forum.utils

import java.security.MessageDigest

object HashUtils {
    /** The MD5 digest of [text] (UTF-8) as 32 upper-case hex digits. */
    fun encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
}
