package search.keyword

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The keywords a keyword search turns into a category search. */
class CategoryWhiteListTest {

    @Test
    fun aListedKeywordMatchesWhateverItsCase() {
        assertTrue(CategoryWhiteList.isCategoryWhiteList("STARBUCKS"))
        assertTrue(CategoryWhiteList.isCategoryWhiteList("gs25"))
    }

    @Test
    fun onlyTheWholeKeywordMatches() {
        assertFalse(CategoryWhiteList.isCategoryWhiteList("카페 근처"))
        assertFalse(CategoryWhiteList.isCategoryWhiteList(" 카페"))
        assertFalse(CategoryWhiteList.isCategoryWhiteList(""))
    }
}
