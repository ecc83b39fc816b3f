package ixtevio

import app.config.server.KatecPoint
import app.destination.Destination2
import app.destination.DestinationTag
import app.destination2.DestinationManager.TagListResult
import app.res2.StringIds
import app.resources4.StringResourceIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The rows of the widget settings screen's place and tag lists, with the app's Koin context.
@RunWith(RobolectricTestRunner::class)
class DestinationWidgetConverterTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun place(id: String, address: String?, road: String?) = Destination2().apply {
        destinationId = id; poiName = "name-$id"; this.address = address; roadAddress = road; x = 3_000; y = 4_000
    }

    @Test
    fun placeRowsShowTheLotAddressThenTheRoadAddressThenTheNameAndTickThoseOnTheWidget() {
        val items = DestinationWidgetConverter.convertDestinationModelsToWidgetDestinationItems(
            listOf(place("a", "lot", "road"), place("b", null, "road"), place("c", null, "")),
            listOf("b"),
            KatecPoint(0, 0),
        )

        assertEquals(listOf("lot", "road", "name-c"), items.map { it.destinationAddress })
        assertEquals(listOf(false, true, false), items.map { it.isSelected })
        assertEquals(5_000, items[0].destinationDistance)
        assertEquals("5 km", items[0].destinationDistanceText)
    }

    @Test
    fun tagRowsAreTheAllHeaderThenEachTagThenTheNoTagRow() {
        val context = RuntimeEnvironment.getApplication()
        val tag = DestinationTag().apply { tagName = "work"; destinationCount = 2 }

        val items = DestinationWidgetConverter.convertTagListResultToWidgetTagItems(TagListResult(5, 3, listOf(tag)))

        assertEquals(
            listOf(
                Triple(context.getString(StringResourceIds.tag_my_all_place), "5", 1),
                Triple("work", "2", 0),
                Triple(context.getString(StringIds.label_tag_noTag), "3", 2),
            ),
            items.map { Triple(it.tagName, it.tagCount, it.tagType) }
        )
    }
}
