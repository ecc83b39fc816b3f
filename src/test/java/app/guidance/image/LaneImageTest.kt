package app.guidance.image

import app.guidance.image.LaneImage.Companion.aaOnImage
import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.LaneBusType
import app.navigation.model.LaneInfo
import app.navigation.model.OverpassType
import app.navigation.model.PocketType
import app.navigation.model.TurnType
import org.junit.Assert.assertEquals
import org.junit.Test

// A lane's turnType is a set of directions (1 U-turn, 2 left turn, 4 left, ...), and the lane
// panel shows the image of the direction that guidance highlights.
class LaneImageTest {

    private fun lane(turnType: Int, highlight: TurnType) =
        LaneInfo(turnType.toByte(), PocketType.NONE, LaneBusType.NONE, OverpassType.NONE, highlight, false, false, 0)

    @Test
    fun aUTurnOrLeftLaneShowsTheImageOfItsHighlightedDirection() {
        assertEquals(LaneSignDrawableIds.img_lane_5_1, LaneImage.onImage(lane(5, TurnType.UTURN)))
        assertEquals(LaneSignDrawableIds.img_lane_5_3, LaneImage.onImage(lane(5, TurnType.LEFT)))
        assertEquals(LaneSignDrawableIds.aa_img_lane_5_3, lane(5, TurnType.LEFT).aaOnImage().value)
        assertEquals(LaneImage.DEFAULT, LaneImage.onImage(lane(5, TurnType.LEFTTURN)))
    }
}
