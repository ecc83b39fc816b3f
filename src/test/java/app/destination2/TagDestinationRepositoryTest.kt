package app.destination2

import app.data.api.DestinationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The saved places' repository, as the app's Koin gives it, after a sync of two places.
@RunWith(RobolectricTestRunner::class)
class TagDestinationRepositoryTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        SyncedPlaces.clear()
        stopKoin()
    }

    @Test
    fun whenAnEditEmptiesTheSelectedTagAllPlacesAreSelected() {
        SyncedPlaces.sync()
        val places = GlobalContext.get().get<DestinationRepository>()
        SyncedPlaces.runOnMain { places.updateCurrentTag("Cafes") }
        assertEquals(listOf(SyncedPlaces.PARK), places.currentTagDestinationDataList.value!!.map { it.poiName })

        SyncedPlaces.runOnMain { places.deleteDestination(listOf("p2")) }

        assertSame(DestinationRepository.TOTAL_TAG, places.currentTag.value)
        assertEquals(listOf(SyncedPlaces.MARKET), places.currentTagDestinationDataList.value!!.map { it.poiName })
    }
}
