package app.nearby

import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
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
class MenuScreenTest {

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

    private fun openMapMenu(): ListTemplate {
        host.mainScreen.startSettingsScreen()
        host.settle()
        (host.topTemplate() as ListTemplate).sectionedLists[1].itemList.items.map { it as Row }.single().tap()
        host.settle()
        return host.topTemplate() as ListTemplate
    }

    @Test
    fun theMapMenuOpensAnEntryAndHandsItsChoiceBackToTheSettings() {
        host = CarHost().connect()
        val menu = openMapMenu()
        assertTrue(host.screens.top is MenuScreen)
        assertEquals(app.getString(StringRes.car_settings_map), menu.shownTitle)
        val entries = menu.shownList!!.items.map { it as Row }
        assertEquals(
            listOf(StringRes.car_setting_map_mode, StringRes.car_setting_map_scale, StringRes.car_setting_map_text_size).map(app::getString),
            entries.map { it.title.toString() },
        )

        entries[0].tap() // the map mode
        host.settle()
        val modes = host.topTemplate() as ListTemplate
        assertEquals(app.getString(StringRes.car_setting_map_mode), modes.shownTitle)
        modes.shownList!!.onSelectedDelegate!!.sendSelected(1, done) // 3D
        host.settle()
        // The choice closes the list, the menu and the settings, and is kept.
        assertTrue(host.screens.top !is MenuScreen && host.screens.top !is CarSettingScreen)

        openMapMenu().shownList!!.items.map { it as Row }[0].tap()
        host.settle()
        assertEquals(1, host.topTemplate().shownList!!.selectedIndex)
    }
}
