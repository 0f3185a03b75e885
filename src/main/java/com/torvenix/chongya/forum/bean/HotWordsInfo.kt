/*
 * Holds one mutable word plus an id that starts at zero.
 */
package com.torvenix.chongya.forum.bean

class HotWordsInfo(
    var word: String
) {
    var id: Int = 0
}
