package navi.drive.view

import app.drive.model.DriveUIModel.Type2
import app.drive.model.ScreenAction
import org.junit.Assert.assertEquals
import org.junit.Test

// The indoor button asks for the parking spot in the indoor parking mode and for tracking in any other mode.
class ClickStateDispatcherTest {

    private fun click(type: Type2): List<ScreenAction> {
        val actions = mutableListOf<ScreenAction>()
        ClickStateDispatcher(type) { actions += it }()
        return actions
    }

    @Test
    fun indoorParkingAsksForTheParkingSpot() {
        assertEquals(listOf(ScreenAction.PlaceAction.OnClickParking), click(Type2.Indoor.IndoorParking))
    }

    @Test
    fun anyOtherIndoorModeAsksForTracking() {
        assertEquals(listOf(ScreenAction.PlaceAction.OnClickTracking), click(Type2.Indoor.IndoorDefault))
    }
}
