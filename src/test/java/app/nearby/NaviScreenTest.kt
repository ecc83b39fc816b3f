package app.nearby

import androidx.car.app.navigation.model.LaneDirection
import androidx.car.app.navigation.model.NavigationTemplate
import app.dortatec.LaneProvider
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import app.navigation.model.LaneBusType
import app.navigation.model.LaneGroup
import app.navigation.model.LaneInfo
import app.navigation.model.OverpassType
import app.navigation.model.PocketType
import app.navigation.model.TurnType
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
class NaviScreenTest {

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
    fun theSafetyDriveButtonStartsCruisingAndItsStopActionEndsIt() {
        host = CarHost().connect()
        host.passStartUpChecks()
        host.mainScreen.startSafetyDrive(false) // the main screen's safety-drive button
        host.settle()

        assertTrue(host.screens.top is NaviScreen)
        val template = host.topTemplate() as NavigationTemplate
        val stop = template.actionStrip!!.actions.last()
        assertEquals(app.getString(StringRes.car_stop_guide), stop.title.toString())

        stop.onClickDelegate!!.sendClick(done)
        host.settle()
        assertTrue(host.screens.top is MainScreen)
    }

    @Test
    fun aLaneWithStraightSlightLeftAndLeftShowsTheSlightLeftArrow() {
        host = CarHost().connect()
        fun lane(turnType: Int) = LaneInfo(turnType.toByte(), PocketType.NONE, LaneBusType.NONE, OverpassType.NONE, TurnType.NONE, false, false, 0)
        // As the guidance hands the lanes of a junction to the car's lane guide.
        val lanes = LaneProvider(host.screens.top.carContext).createLaneData(LaneGroup(listOf(lane(14), lane(15)), 300))

        val shapes = listOf(LaneDirection.SHAPE_STRAIGHT, LaneDirection.SHAPE_SLIGHT_LEFT, LaneDirection.SHAPE_NORMAL_LEFT)
        assertEquals(shapes, lanes[0].directions.map { it.shape })
        assertEquals(shapes + LaneDirection.SHAPE_U_TURN_LEFT, lanes[1].directions.map { it.shape })
    }
}
