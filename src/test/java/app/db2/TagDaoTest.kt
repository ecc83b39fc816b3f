package app.db2

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The tags of the saved places, as the place screens keep them in the local database. The database finds
// its context through Koin, and needs nothing else of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagDaoTest {

    private val tags get() = TagDao.getInstance()
    private val mappings get() = TagMappingDao.getInstance()

    @Before
    fun setUp() {
        startKoin { modules(module { single<Context> { RuntimeEnvironment.getApplication() } }) }
        tags.deleteAll()
        mappings.deleteAll()
    }

    @After
    fun tearDown() {
        tags.deleteAll()
        mappings.deleteAll()
        stopKoin()
    }

    private fun counts() = mappings.tagList.map { it.tagName to it.destinationCount }

    @Test
    fun aRenamedTagKeepsItsPlaces() {
        tags.addTagList(arrayOf("cafe"))
        mappings.registTagMappings("d1", arrayOf("cafe"))
        mappings.registTagMappings("d2", arrayOf("cafe"))

        tags.renameTag("cafe", "coffee")

        assertEquals(listOf("coffee" to 2), counts())
    }

    @Test
    fun aTagRegisteredAgainStartsWithNoPlaces() {
        tags.addTagList(arrayOf("cafe"))
        mappings.registTagMappings("d1", arrayOf("cafe"))

        assertEquals(-1L, tags.registTag("cafe"))

        assertEquals(listOf("cafe" to 0), counts())
    }

    @Test
    fun tagsListHangulThenLettersThenDigits() {
        tags.addTagList(arrayOf("7eleven", "park", "카페", "Home"))

        assertEquals(listOf("카페", "Home", "park", "7eleven"), mappings.tagList.map { it.tagName })
    }

    @Test
    fun aSearchListsTheTagsThatHoldItAndNoneWhenNothingMatches() {
        tags.addTagList(arrayOf("cafe", "my cafe", "park"))

        assertEquals(listOf("cafe", "my cafe"), tags.getTagList("caf")!!.map { it.tagName }.sorted())
        assertNull(tags.getTagList("zoo"))
    }

    @Test
    fun anEmptyTagSyncKeepsTheTags() {
        tags.addTagList(arrayOf("cafe"))

        tags.syncTagList(emptyList())

        assertEquals(listOf("cafe"), tags.getTagList(null)!!.map { it.tagName })
    }

    @Test
    fun aTagSyncWhoseInsertFailsKeepsTheTags() {
        tags.addTagList(arrayOf("cafe"))
        val failing = object : TagDao() {
            override fun insertOrReplace(entity: DbEntity): Long = throw SQLiteConstraintException()
        }

        failing.syncTagList(listOf("park"))

        assertEquals(listOf("cafe"), tags.getTagList(null)!!.map { it.tagName })
    }
}
