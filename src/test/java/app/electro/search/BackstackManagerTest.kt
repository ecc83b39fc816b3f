package app.electro.search

import app.checkpoint.PageType
import app.checkpoint.SearchDestination
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The page history of the EV charger search, which starts, as in its view model, on the reload page. */
class BackstackManagerTest {

    private val manager = BackstackManager(SearchDestination.ReloadDestination)
    private val default = SearchDestination.BridgeDestination(PageType.DEFAULT)
    private val home = SearchDestination.BridgeDestination(PageType.REGISTER_HOME)

    /** Pops once and tells whether the search was told to close. */
    private fun popExits(): Boolean = runBlocking {
        val exit = async(start = CoroutineStart.UNDISPATCHED) { manager.backstackEvent.first() }
        manager.pop()
        yield()
        exit.isCompleted.also { exit.cancel() }
    }

    @Test
    fun backReturnsThroughThePagesAndClosesOnReachingTheReloadPage() {
        manager.push(default)
        manager.push(home)

        assertFalse(popExits())
        assertEquals(default, manager.backstackFlow.value)
        assertTrue(popExits())
        assertEquals(default, manager.backstackFlow.value)
    }

    @Test
    fun pushingTheShownPageAgainAddsNoEntry() {
        manager.push(default)
        manager.push(default)

        assertTrue(popExits())
    }

    @Test
    fun dismissingLeavesTheClearedSearchBelow() {
        manager.push(default)
        manager.push(SearchDestination.DismissDestination)

        assertFalse(popExits())
        assertEquals(SearchDestination.ClearDestination, manager.backstackFlow.value)
    }

    @Test
    fun clearingDropsTheHistorySoBackClosesAndLaterPagesAreIgnored() {
        manager.push(default)
        manager.push(SearchDestination.ClearDestination)

        assertTrue(popExits())
        manager.push(home)
        assertEquals(SearchDestination.ClearDestination, manager.backstackFlow.value)
    }
}
