package app.guidance

import app.guidance.model.LaneInfo
import app.navigation.model.LaneBusType
import app.navigation.model.PocketType
import org.junit.Assert.assertEquals
import org.junit.Test

// The route guide's lane panel: runs of equal lanes are shortened, bus lanes beside pockets are
// marked, and each pocket lane gets the side its neighbours leave open.
class LaneMergerTest {

    private fun lane(turn: Int, pocket: Int = 0, bus: Int = 0) =
        LaneInfo(turn.toByte(), pocket.toByte(), bus.toByte(), 0, 0, 0, 0, 0)

    @Test
    fun runsOfFourOrMoreEqualLanesShortenToThreeWithAColouredMiddle() {
        val a = lane(1)
        val b = lane(2)
        assertEquals(
            listOf(a, a.copy(colorType = 1), a, b, b, b),
            LaneMerger().mergeSameLane(listOf(a, a, a, a, a, b, b, b))
        )
    }

    @Test
    fun busLanesNextToAPocketBecomeExtendedBusPocketsInChain() {
        val centre = lane(1, bus = LaneBusType.CENTER.value.toInt())
        val right = lane(1, bus = LaneBusType.RIGHT.value.toInt())
        val merged = LaneMerger().mergeBusLane(listOf(centre, centre, lane(2, pocket = 1), lane(3), right))
        assertEquals(listOf<Byte>(5, 5, 1, 0, 0), merged.map { it.pocketType })
        // A right bus lane with no lane before it is marked too.
        assertEquals(5.toByte(), LaneMerger().mergeBusLane(listOf(right, lane(2))).first().pocketType)
    }

    @Test
    fun aPocketLaneTakesItsSideFromItsNeighbours() {
        val shown = LaneMerger()(listOf(lane(1, pocket = 1), lane(2), lane(3, pocket = 2), lane(4), lane(5, pocket = 1)))
        assertEquals(
            listOf(PocketType.POCKET_LEFT, PocketType.NONE, PocketType.POCKET_BOTH, PocketType.NONE, PocketType.POCKET_RIGHT),
            shown.map { it.pocketType }
        )
        val paired = LaneMerger()(listOf(lane(1, pocket = 1), lane(2, pocket = 1), lane(3)))
        assertEquals(listOf(PocketType.POCKET, PocketType.POCKET_LEFT), paired.take(2).map { it.pocketType })
    }

    @Test
    fun theShownLaneCarriesTheMappedBusSuggestAndDotFlags() {
        val info = LaneInfo(7, 5, LaneBusType.CENTER.value, 0, 0, 1, 3, 1)
        val shown = LaneMerger().mapLaneInfo(listOf(info)).single()
        assertEquals(PocketType.POCKET_EXTEND_BUS, shown.pocketType)
        assertEquals(LaneBusType.CENTER, shown.busType)
        assertEquals(true, shown.suggest)
        assertEquals(true, shown.dot)
        assertEquals(7.toByte(), shown.turnType)
        assertEquals(3.toByte(), shown.colorType)
    }
}
