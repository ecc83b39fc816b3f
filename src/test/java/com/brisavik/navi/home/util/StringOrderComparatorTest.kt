package com.brisavik.navi.home.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** The name order of the recent-place and widget place lists. */
class StringOrderComparatorTest {

    @Test
    fun hangulComesBeforeLettersThenDigitsThenOtherCharacters() {
        val sorted = listOf("#tag", "1번", "apple", "Zoo", "가나").sortedWith(StringOrderComparator())

        assertEquals(listOf("가나", "Zoo", "apple", "1번", "#tag"), sorted)
    }

    @Test
    fun namesOfOneClassAreOrderedAtTheirFirstDifferingCharacter() {
        val sorted = listOf("집다", "집나", "b2", "b1").sortedWith(StringOrderComparator())

        assertEquals(listOf("집나", "집다", "b1", "b2"), sorted)
    }

    @Test
    fun aNameSortsBeforeTheLongerNamesThatBeginWithIt() {
        val sorted = listOf("집앞 카페", "집").sortedWith(StringOrderComparator())

        assertEquals(listOf("집", "집앞 카페"), sorted)
    }
}
