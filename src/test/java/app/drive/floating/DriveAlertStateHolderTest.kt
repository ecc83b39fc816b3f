package app.drive.floating

import androidx.compose.runtime.mutableStateOf
import app.drive.emergency.EmergencyUiModel
import app.drive.model.DriveUIModel.Type2
import app.geo.NPCoordKatec
import app.geom.DoublePoint
import app.guidance.model.RoadEvent
import app.location4.Location2
import app.navigation.state.RoadEventState
import app.navigation6.NPLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

// The drive screen's floating alert: a road event within 1 km comes before an emergency, and either shows only
// in default driving.
class DriveAlertStateHolderTest {

    private val roadEvent = RoadEvent(
        RoadEvent.RoadEventCode.ACCIDENT, RoadEvent.RoadEventType.BLOCK, "", "", Calendar.getInstance(),
        Calendar.getInstance(), null, NPCoordKatec(),
        NPLocation(linkIdx = 0, polyIdx = 0, distFromS = 0, knLocation = Location2(DoublePoint(0.0, 0.0), null, 0, 0, 0))
    )

    private fun yugo(remainDistance: Int, isShowFloating: Boolean = true) =
        RoadEventState.Filled(roadEvent, 1000, remainDistance, isShowFloating)

    private fun alert(
        yugo: RoadEventState = RoadEventState.Empty,
        emergency: EmergencyUiModel = EmergencyUiModel.EmergencyActive,
        type: Type2 = Type2.Drive.DriveDefault,
    ) = DriveAlertStateHolder(
        mutableStateOf(type), mutableStateOf(false), mutableStateOf(emergency), mutableStateOf(yugo)
    ).visibleType.value

    @Test
    fun aRoadEventComesBeforeAnEmergency() {
        assertEquals(AlertType.YUGO, alert(yugo(500), EmergencyUiModel.EmergencyPassed))
    }

    @Test
    fun aRoadEventShowsFromZeroToOneKilometreInclusive() {
        assertEquals(AlertType.YUGO, alert(yugo(0)))
        assertEquals(AlertType.YUGO, alert(yugo(1000)))
        assertEquals(AlertType.NONE, alert(yugo(-1)))
        assertEquals(AlertType.NONE, alert(yugo(1001)))
    }

    @Test
    fun aRoadEventNotMeantToFloatGivesWayToTheEmergency() {
        assertEquals(AlertType.EMERGENCY, alert(yugo(500, isShowFloating = false), EmergencyUiModel.EmergencyPassed))
    }

    @Test
    fun anActiveEmergencyShowsOnlyExpandedAndAPassedOneAlways() {
        assertEquals(AlertType.EMERGENCY, alert(emergency = EmergencyUiModel.Active(300, null, true)))
        assertEquals(AlertType.NONE, alert(emergency = EmergencyUiModel.Active(300, null, false)))
        assertEquals(AlertType.EMERGENCY, alert(emergency = EmergencyUiModel.EmergencyPassed))
    }

    @Test
    fun outsideDefaultDrivingNoAlertShows() {
        assertEquals(AlertType.NONE, alert(yugo(500), EmergencyUiModel.EmergencyPassed, Type2.Drive.DrivePanning))
    }
}
