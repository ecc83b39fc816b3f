package checkin2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import routing.result.RouteResult

// The check-in card shows only for a route stop that is marked visible.
class CheckInPopupStateTest {

    private fun stop(isVisible: Boolean) = RouteResult.RouteStop(
        "poi", "address", 1000, 600, 0, false, false, false, false, null, null, null, false, isVisible, false, null
    )

    private fun isVisible(result: RouteResult) = CheckInPopupState(
        mutableStateOf(result), mutableStateOf(DriveUIModel.Type2.Drive.DriveDefault), mutableStateOf(true),
        mutableStateOf(Size(1080f, 1920f)), mutableStateOf(false), mutableStateOf(false)
    ).isVisible.value

    @Test
    fun aVisibleRouteStopShowsTheCardAndAHiddenOneDoesNot() {
        assertTrue(isVisible(stop(true)))
        assertFalse(isVisible(stop(false)))
    }

    @Test
    fun noRouteStopHidesTheCard() {
        assertFalse(isVisible(RouteResult.EmptyRoute))
    }
}
