/*
 * Converts voice playback data from the app's voice layer into the guidance2 GuideVoice model.
 * toNPGuideVoice builds the GuideVoice from a VoicePlayer's data and duration. It routes guideObj
 * through toNPGuideObj, and voiceCode and voiceDist through the two enum mappers. It also passes
 * the player itself as the last argument. Each mapper falls back to a None-style result when
 * nothing matches.
 */
package app.navguide

import app.event.RouteGuidance
import app.guide.model.ApproachLevel as NpApproachLevel
import app.guide.model.GuidePointType as NpGuidePointType
import guidance2.GuideVoice as NpGuideVoice
import guidance2.GuideVoice.GuideObject

/**
 * Dispatches on the runtime type. RouteGuidance, Safety and BusLane instances are wrapped in their
 * guide objects. Known strings select fixed singleton guides. Null, any other type and any unknown
 * string all give NoneGuide.
 */
fun Any?.toNPGuideObj(): NpGuideVoice.GuideObject =
    when(this) {
        is RouteGuidance -> GuideObject.DirectionGuide(this)
        is app.safety2.Safety -> GuideObject.SafetyGuide(this)
        is app.event.BusLane -> GuideObject.BuslaneGuide(this)
        is kotlin.String -> {
            // Matching is exact and case-sensitive, so "deviation" or " USER" yields NoneGuide.
            when (this) {
                "DEVIATION" -> GuideObject.DeviationGuide
                "USER" -> GuideObject.UserGuide
                "GPS_ERROR" -> GuideObject.GpsErrorGuide
                "WAYPOINT_ADD" -> GuideObject.WaypointAddGuide
                "WAYPOINT_DEL" -> GuideObject.WaypointDelGuide
                else -> GuideObject.NoneGuide
            }
        }
        else -> GuideObject.NoneGuide
    }

fun app.voice.VoicePlayer.toNPGuideVoice(): NpGuideVoice = NpGuideVoice(
    data,
    duration,
    guideObj.toNPGuideObj(),
    voiceCode.toNPVoiceCode(),
    voiceDist.toNPVoiceDist(),
    this
)

/**
 * Compares this.value against each GuidePointType's value in the listed order, and the first equal
 * branch wins. Any value with no match, including a newly added type left out of this list,
 * becomes None.
 */
fun app.voice.VoiceCode.toNPVoiceCode(): NpGuidePointType = when (this.value) {
    NpGuidePointType.Turn.value -> NpGuidePointType.Turn
    NpGuidePointType.Safety.value -> NpGuidePointType.Safety
    NpGuidePointType.StartGuide.value -> NpGuidePointType.StartGuide
    NpGuidePointType.EndGuide.value -> NpGuidePointType.EndGuide
    NpGuidePointType.DetailDir.value -> NpGuidePointType.DetailDir
    NpGuidePointType.MultiRoute.value -> NpGuidePointType.MultiRoute
    NpGuidePointType.SchoolZone.value -> NpGuidePointType.SchoolZone
    NpGuidePointType.Hipass.value -> NpGuidePointType.Hipass
    NpGuidePointType.StrateToNext.value -> NpGuidePointType.StrateToNext
    NpGuidePointType.CheckingRouteChange.value -> NpGuidePointType.CheckingRouteChange
    NpGuidePointType.RouteChanged.value -> NpGuidePointType.RouteChanged
    NpGuidePointType.RouteUnchanged.value -> NpGuidePointType.RouteUnchanged
    NpGuidePointType.OutOfRoute.value -> NpGuidePointType.OutOfRoute
    NpGuidePointType.GPSConnected.value -> NpGuidePointType.GPSConnected
    NpGuidePointType.Alram.value -> NpGuidePointType.Alram
    NpGuidePointType.Alert.value -> NpGuidePointType.Alert
    NpGuidePointType.LinkSound.value -> NpGuidePointType.LinkSound
    NpGuidePointType.BusLaneGuide.value -> NpGuidePointType.BusLaneGuide
    else -> NpGuidePointType.None
}

/**
 * The explicit None branch and the else branch give the same result. An out-of-range distance
 * value therefore cannot be told apart from a real None.
 */
fun app.voice.VoiceDistance.toNPVoiceDist(): NpApproachLevel = when (this.value) {
    NpApproachLevel.None.value -> NpApproachLevel.None
    NpApproachLevel.Far.value -> NpApproachLevel.Far
    NpApproachLevel.Middle.value -> NpApproachLevel.Middle
    NpApproachLevel.Near.value -> NpApproachLevel.Near
    NpApproachLevel.AtPos.value -> NpApproachLevel.AtPos
    else -> NpApproachLevel.None
}
