package app.db2

import android.app.Application
import android.content.Context
import app.config.server.KatecPoint
import app.destination.Destination2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The saved places, as the place list, its search and the widgets read them from the local database. The
// database finds its context through Koin, and needs nothing else of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DestinationDaoTest {

    private val places get() = DestinationDao.getInstance()
    private val here = KatecPoint(100, 200)

    @Before
    fun setUp() {
        startKoin { modules(module { single<Context> { RuntimeEnvironment.getApplication() } }) }
        clear()
    }

    @After
    fun tearDown() {
        clear()
        stopKoin()
    }

    private fun clear() {
        places.deleteAll()
        TagDao.getInstance().deleteAll()
        TagMappingDao.getInstance().deleteAll()
    }

    private fun save(id: String, name: String, x: Int, y: Int, vararg tags: String) = Destination2().also {
        it.destinationId = id
        it.poiName = name
        it.x = x
        it.y = y
        it.tags = if (tags.isEmpty()) null else arrayOf(*tags)
        places.registOrUpdateDestination(it)
    }

    private fun List<Destination2>?.ids() = orEmpty().map { it.destinationId }

    @Test
    fun aPlaceSavedAgainHasExactlyItsNewTags() {
        save("d1", "Office", 1, 1, "work", "lunch")

        save("d1", "Office", 1, 1, "gym")

        assertEquals(listOf("gym"), places.getDestination("d1").tags.toList())
        assertEquals(listOf("gym", "lunch", "work"), TagDao.getInstance().getTagList(null)!!.map { it.tagName }.sorted())
    }

    @Test
    fun theNearestPlaceComesFirst() {
        save("far", "Airport", 900, 900)
        save("near", "Cafe", 103, 204)
        save("mid", "Park", 130, 240)

        assertEquals(listOf("near", "mid", "far"), places.getDestinationList(null, DestinationDao.SortType.NEARBY, -1, here).ids())
    }

    @Test
    fun withNoSortTheNearestPlaceComesFirst() {
        save("far", "Airport", 900, 900)
        save("near", "Cafe", 103, 204)
        save("mid", "Park", 130, 240)

        assertEquals(listOf("near", "mid", "far"), places.getDestinationList(null, -1, null, null, null, null, null, -1, 0, here).ids())
    }

    @Test
    fun theLastVisitedPlaceComesFirst() {
        save("d1", "Airport", 1, 1)
        val cafe = save("d2", "Cafe", 2, 2)

        places.updateVisitDateAndRpCount(cafe)

        val list = places.getDestinationList(null, DestinationDao.SortType.RECENT_VISIT, -1, here)
        assertEquals(listOf("d2", "d1"), list.ids())
        assertEquals(1, list!![0].rpCount)
    }

    @Test
    fun aNameSearchIgnoresSpaces() {
        save("d1", "mycafe", 1, 1)
        save("d2", "my cafe 2", 2, 2)
        save("d3", "park", 3, 3)

        assertEquals(listOf("d1", "d2"), places.getDestinationList("my cafe", DestinationDao.SortType.NAME, -1, here).ids().sorted())
    }

    @Test
    fun anEmptyTagListsTheUntaggedPlaces() {
        save("d1", "Office", 1, 1, "work")
        save("d2", "Cafe", 2, 2)

        val untagged = places.getDestinationList("", -1, DestinationDao.SortType.NAME, null, null, null, null, -1, 0, here)

        assertEquals(listOf("d2"), untagged.ids())
    }
}
