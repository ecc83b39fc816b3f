package com.sylafen.KimGiSa.data.model

import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The address search screen's list of regions, read from the server's addr_list.
@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SearchAddressModelTest {

    @Test
    fun eachEntryBecomesARowAndAMissingChildCountIsMinusOne() {
        val rows = SearchAddressModel.createFromJsonArray(
            JSONArray("""[{"code":"11","name":"서울","full_name":"서울특별시","type":"B","child_count":25},{"name":"세종"}, 7]""")
        )

        assertEquals(3, rows.size)
        assertEquals(listOf("11", "서울", "서울특별시", "B", 25), rows[0].let { listOf(it.code, it.name, it.full_name, it.type, it.child_count) })
        assertEquals(-1, rows[1].child_count)
        assertNull(rows[2].name)
    }

    @Test
    fun noListGivesNoRows() {
        assertTrue(SearchAddressModel.createFromJsonArray(null).isEmpty())
    }
}
