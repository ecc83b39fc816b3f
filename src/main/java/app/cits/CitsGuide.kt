package app.cits

import app.citation.CitationList
import app.cits2.Accident
import app.cits2.Emergency
import app.cits2.TrafSignal
import app.cits2.TrafSignalSpatState
import app.cits2.TrafSignalSpatType
import app.navigation.model.EmergencyInfo
import app.navigation.model.GuideYugo
import app.navigation.model.NPYugoAccident
import app.navigation6.NPLocation
import app.navigation6.toNPLocation

/**
 * The C-ITS guide handed to the app: one CitsData for each signal phase (spat) of each traffic
 * signal ahead.
 */
data class CitsGuide(val citsList: List<CitsData>?) {

    data class CitsData(
        val hashKey: Long,
        val location: NPLocation,
        val type: TrafficSignalType,
        val state: TrafficSignalState,
        val remainTime: Int,
    )
}

enum class TrafficSignalType { Unknown, Straight, Left, Right, UTurn, Bus, Ped, Bicycle }

enum class TrafficSignalState { Unknown, Dark, FlashingRed, Red, FlashingGreen, Green, FlashingYellow, Yellow }

fun TrafSignalSpatType.toTrafficSignalType(): TrafficSignalType = when (this) {
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Unknown -> TrafficSignalType.Unknown
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Straight -> TrafficSignalType.Straight
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Left -> TrafficSignalType.Left
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Right -> TrafficSignalType.Right
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_UTurn -> TrafficSignalType.UTurn
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Bus -> TrafficSignalType.Bus
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Ped -> TrafficSignalType.Ped
    TrafSignalSpatType.BelvoVoTrafSignalSpatType_Bycycle -> TrafficSignalType.Bicycle
}

fun TrafSignalSpatState.toTrafficSignalState(): TrafficSignalState = when (this) {
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_Unknown -> TrafficSignalState.Unknown
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_Dark -> TrafficSignalState.Dark
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_FlashingRed -> TrafficSignalState.FlashingRed
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_Red -> TrafficSignalState.Red
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_FlashingGreen -> TrafficSignalState.FlashingGreen
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_Green -> TrafficSignalState.Green
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_FlashingYellow -> TrafficSignalState.FlashingYellow
    TrafSignalSpatState.BelvoVoTrafSignalSpatState_Yellow -> TrafficSignalState.Yellow
}

/**
 * Each phase of each traffic signal in the list, in list order.
 */
fun CitationList.toNPGuideCits(): CitsGuide =
    CitsGuide(
        citsList.filterIsInstance<TrafSignal>().flatMap { signal ->
            signal.spats.orEmpty().map { spat ->
                CitsGuide.CitsData(
                    hashKey = signal.hashKey,
                    location = signal.location.toNPLocation(),
                    type = spat.type.toTrafficSignalType(),
                    state = spat.state.toTrafficSignalState(),
                    remainTime = spat.remainTime,
                )
            }
        }
    )

/**
 * The first accident or emergency in the list, or no yugo when there is none.
 */
fun CitationList.toNPGuideYugo(): GuideYugo =
    GuideYugo(
        citsList.firstNotNullOfOrNull { cits ->
            when (cits) {
                is Accident -> NPYugoAccident(
                    location = cits.location.toNPLocation(),
                    eventId = cits.eventId,
                    startTime = cits.startTime,
                    endTime = cits.endTime,
                    roadName = cits.roadName,
                    text = cits.text,
                    title = cits.title,
                    updateTime = cits.updateTime,
                    voiceMan = cits.voiceMan,
                    voiceWoman = cits.voiceWoman,
                )
                is Emergency -> EmergencyInfo(
                    location = cits.location.toNPLocation(),
                    eventId = cits.eventId,
                    roadName = cits.roadName,
                    text = cits.text,
                    title = cits.title,
                    updateTime = cits.updateTime,
                    voiceMan = cits.voiceMan,
                    voiceWoman = cits.voiceWoman,
                )
                else -> null
            }
        }
    )
