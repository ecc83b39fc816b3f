package app.nearby

import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navi.res.CarListIds
import app.route2.RouteOption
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
class MapSettingScreenTest {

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

    private fun openVolumeList(): ListTemplate {
        (host.topTemplate() as ListTemplate).sectionedLists[0].itemList.items.map { it as Row }
            .first { it.title.toString() == app.getString(StringRes.car_settings_voice_volume) }.tap()
        host.settle()
        return host.topTemplate() as ListTemplate
    }

    @Test
    fun theVolumeListShowsTheLevelsAndAChoiceIsKept() {
        host = CarHost().connect()
        host.mainScreen.startSettingsScreen()
        host.settle()
        val volumes = openVolumeList()
        assertTrue(host.screens.top is MapSettingScreen)
        assertEquals(app.getString(StringRes.car_settings_voice_volume), volumes.shownTitle)
        assertEquals(app.resources.getStringArray(CarListIds.car_setting_voice_volume_list).toList(), volumes.shownList!!.items.map { (it as Row).title.toString() })

        volumes.shownList!!.onSelectedDelegate!!.sendSelected(2, done) // 40
        host.settle()
        assertTrue(host.screens.top is CarSettingScreen)
        assertEquals(2, openVolumeList().shownList!!.selectedIndex)
    }

    @Test
    fun duringGuidanceTheRouteOptionsAreAPlainListWhoseTapHandsTheOptionBack() {
        host = CarHost().connect()
        var result: Any? = null
        // As the guidance screen's settings action opens them.
        host.screens.pushForResult(CarSettingScreen(host.screens.top.carContext, DriveMode.DRIVE)) { result = it }
        host.settle()
        (host.topTemplate() as ListTemplate).sectionedLists[0].itemList.items.map { it as Row }
            .first { it.title.toString() == app.getString(StringRes.car_settings_route_option) }.tap()
        host.settle()
        val options = host.topTemplate().shownList!!
        assertTrue(host.screens.top is MapSettingScreen)
        assertEquals(null, options.onSelectedDelegate)

        (options.items[1] as Row).tap() // the fastest route
        host.settle()
        assertEquals(SettingsResult(RouteOption.create(RoutePriority.RoutePriorityTime, RouteAvoidType.RouteAvoidNone.value)), result)
    }
}
