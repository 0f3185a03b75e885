/*
 * Checks that PinyinComparator orders SortBean rows by their letters, with "#" ahead of every
 * letter and "@" after them, and that two rows holding the same one of these keys compare as 0.
 */
package com.torvenix.chongya.sandbox.utils

import app.index.core.bean.SortBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinyinComparatorTest {

    @Test
    fun sortsByLettersWithHashFirstAndAtLast() {
        val rows = listOf("C", "@", "A", "#", "B").map(::SortBean)
        // The rows are given out of order, so this order can only come from the comparator.
        assertEquals(listOf("#", "A", "B", "C", "@"), rows.sortedWith(PinyinComparator()).map { it.letters })
        // Two equal keys, "#" or "@", are equal whichever comes first.
        assertEquals(0, PinyinComparator().compare(SortBean("#"), SortBean("#")))
        assertEquals(0, PinyinComparator().compare(SortBean("@"), SortBean("@")))
    }
}
