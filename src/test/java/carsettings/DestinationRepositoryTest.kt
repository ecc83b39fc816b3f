package carsettings

import app.core.PlaceRepository
import app.db2.DestinationDao
import app.destination.Destination2
import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The car's places repository, as the app's Koin gives it, over the phone app's places database.
@RunWith(RobolectricTestRunner::class)
class DestinationRepositoryTest {

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        DestinationDao.getInstance().deleteAll() // the places database outlives the test
        stopKoin()
    }

    @Test
    fun aSavedWorkWithoutAHomeIsCachedAsTheHomeAndWorkList() {
        DestinationDao.getInstance().registOrUpdateDestination(Destination2().apply {
            destinationId = "_work"; poiName = "Harbour Office"; x = 310000; y = 550000
        })
        val places = GlobalContext.get().get<PlaceRepository>()

        runBlocking { places.initHomeAndWorkPoi() }

        assertEquals(listOf("Harbour Office"), places.myHomeMyWorkListCache?.map { it.poiName })
    }
}
