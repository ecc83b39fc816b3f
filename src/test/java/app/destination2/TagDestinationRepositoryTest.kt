package app.destination2

import app.data.api.DestinationRepository
import app.db2.DestinationDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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

    @Test
    fun whenTheServerRefusesADeleteThePlaceStaysAndTheDeleteFails() {
        SyncedPlaces.sync(codeFor = { path -> 500.takeIf { path == "/api/v1/del-beehive" } })
        val places = GlobalContext.get().get<DestinationRepository>()
        var result: Result<Boolean?>? = null

        SyncedPlaces.runOnMain { result = places.deleteDestination(listOf("p2")) }

        assertTrue(result!!.isFailure)
        assertEquals(SyncedPlaces.PARK, DestinationDao.getInstance().getDestination("p2")?.poiName)
    }
}
