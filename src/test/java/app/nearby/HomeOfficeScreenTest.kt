package app.nearby

import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeOfficeScreenTest {

    private lateinit var host: CarHost
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theMainMenusHomeAndWorkEntryOpensTheEmptyHomeAndWorkList() {
        host = CarHost().connect()
        host.mainScreen.startScreen(0) // the main menu's home/work row
        host.settle()

        assertTrue(host.screens.top is HomeOfficeScreen)
        val template = host.topTemplate()
        assertEquals(app.getString(StringRes.car_my_home_my_work), template.shownTitle)
        assertEquals(app.getString(StringRes.car_my_home_my_work_empty_message), template.shownList!!.noItemsMessage.toString())
    }
}
