package app.nearby

import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import app.template.DriveMode
import navigation.state.SettingsResult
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
class CarSettingScreenTest {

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

    private fun openSettings(): ListTemplate {
        host.mainScreen.startSettingsScreen() // the main screen's settings action
        host.settle()
        return host.topTemplate() as ListTemplate
    }

    @Test
    fun theSettingsShowVoiceAndMapAndKeepTheMinimumVoiceChoice() {
        host = CarHost().connect()
        val settings = openSettings()
        assertTrue(host.screens.top is CarSettingScreen)
        assertEquals(app.getString(StringRes.car_settings_title), settings.shownTitle)
        assertEquals(
            listOf(app.getString(StringRes.car_settings_section_voice), app.getString(StringRes.car_settings_section_map)),
            settings.sectionedLists.map { it.header.toString() },
        )
        val minimum = settings.sectionedLists[0].itemList.items.map { it as Row }.single { it.toggle != null }
        assertEquals(false, minimum.toggle!!.isChecked)
        minimum.toggle!!.onCheckedChangeDelegate.sendCheckedChange(true, done)
        host.settle()

        host.screens.pop()
        val reopened = openSettings()
        assertEquals(true, reopened.sectionedLists[0].itemList.items.map { it as Row }.single { it.toggle != null }.toggle!!.isChecked)
    }

    @Test
    fun duringGuidanceTheErrorReportEntryClosesTheSettingsAskingForASnapshot() {
        host = CarHost().connect()
        var result: Any? = null
        // As the guidance screen's settings action opens them.
        host.screens.pushForResult(CarSettingScreen(host.screens.top.carContext, DriveMode.DRIVE)) { result = it }
        host.settle()
        val sections = (host.topTemplate() as ListTemplate).sectionedLists
        assertEquals(4, sections.size)

        (sections.last().itemList.items.single() as Row).tap()
        host.settle()
        assertEquals(SettingsResult(isSnapShot = true), result)
        assertTrue(host.screens.top !is CarSettingScreen)
    }
}
