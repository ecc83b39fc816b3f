package app.jalvalin

import androidx.car.app.navigation.model.Maneuver
import app.car3.RgCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The car screen's maneuver for a guidance code (right-hand traffic: roundabouts turn counter-clockwise). */
// Robolectric with the app's start: an unknown code is reported through the app's logger.
@RunWith(RobolectricTestRunner::class)
class ManeuverCodeMapperTest {

    @After
    fun tearDown() = stopKoin()

    private fun type(code: RgCode) = ManeuverCodeMapper.getManeuverFormRgCode(code.value)
    private fun angle(code: RgCode) = ManeuverCodeMapper.getManeuverRoundaboutAngle(code.value)

    @Test
    fun clockDirectionsBecomeSlightNormalAndSharpTurns() {
        assertEquals(Maneuver.TYPE_TURN_SLIGHT_LEFT, type(RgCode.KNRGCode_Direction_10))
        assertEquals(Maneuver.TYPE_TURN_NORMAL_LEFT, type(RgCode.KNRGCode_Direction_9))
        assertEquals(Maneuver.TYPE_TURN_SHARP_LEFT, type(RgCode.KNRGCode_Direction_7))
        assertEquals(Maneuver.TYPE_TURN_SHARP_RIGHT, type(RgCode.KNRGCode_Direction_5))
        assertEquals(Maneuver.TYPE_U_TURN_LEFT, type(RgCode.KNRGCode_UTurn))
    }

    @Test
    fun roundaboutExitsTakeTheirAngleCounterClockwise() {
        assertEquals(Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE, type(RgCode.KNRGCode_RoundaboutDirection_3))
        assertEquals(90, angle(RgCode.KNRGCode_RoundaboutDirection_3))
        assertEquals(180, angle(RgCode.KNRGCode_RotaryDirection_12))
        assertEquals(270, angle(RgCode.KNRGCode_RotaryDirection_9))
        // the way back round is 360, never 0, which the car library would refuse
        assertEquals(360, angle(RgCode.KNRGCode_RoundaboutDirection_6))
        Maneuver.Builder(type(RgCode.KNRGCode_RoundaboutDirection_6)).setRoundaboutExitNumber(1)
            .setRoundaboutExitAngle(angle(RgCode.KNRGCode_RoundaboutDirection_6)).build()
        assertEquals(-1, angle(RgCode.KNRGCode_Direction_6))
    }

    @Test
    fun viaPointsAreDestinationsAndUnknownCodesAreUnknown() {
        assertEquals(Maneuver.TYPE_DESTINATION, type(RgCode.KNRGCode_Goal))
        assertEquals(Maneuver.TYPE_DESTINATION, ManeuverCodeMapper.getManeuverFormRgCode(RgCode.KNRGCode_Via.value + 2))
        assertEquals(Maneuver.TYPE_UNKNOWN, ManeuverCodeMapper.getManeuverFormRgCode(13))
    }
}
