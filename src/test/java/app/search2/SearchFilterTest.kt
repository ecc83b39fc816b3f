package app.search2

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The search screens' filters: read from a link's filter JSON, labelled on the chips, and handed on in a Parcel.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchFilterTest {

    private fun option(name: String, selected: Boolean) = SearchFilter.Option(selected, 0, name, name, null, null)

    @Test
    fun eachKeyOfALinksFilterJsonBecomesOnePreselectedSingleChoice() {
        val filters = SearchFilter.parseSchemeToSearchFilterList("""{"brand":"GS","open":1}""", "주유소")!!

        assertEquals(listOf("brand", "open"), filters.map { it.fieldName })
        assertEquals(listOf("GS", ""), filters.map { it.optionList.single().fieldValue })
        assertEquals(listOf(true, true), filters.map { it.isToggle && it.optionList.single().selected })
        assertEquals("주유소", filters[0].displayName)
    }

    @Test
    fun aMalformedFilterJsonGivesNoFilters() {
        assertNull(SearchFilter.parseSchemeToSearchFilterList("{brand", null))
    }

    @Test
    fun aMultipleChoiceChipShowsItsNameTheOneChoiceOrTheFirstAndHowManyMore() {
        fun chip(vararg selected: Boolean) =
            SearchFilter(true, "브랜드", "brand", selected.mapIndexed { i, s -> option("opt$i", s) })

        assertEquals("브랜드", chip(false, false).displayName)
        assertEquals("opt1", chip(false, true).displayName)
        assertEquals("opt0 외2개", chip(true, true, true).displayName)
    }

    @Test
    fun aFilterComesBackWholeFromAParcel() {
        val filter = SearchFilter(true, "브랜드", "brand", listOf(option("GS", true), option("SK", false).copy(imgUrl = "u")))
        val parcel = Parcel.obtain()
        filter.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertEquals(filter, SearchFilter.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
