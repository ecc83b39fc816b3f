/*
 * Builds the MelneNo button click block for a route summary: it packs the current turn-on state,
 * booking id, target code, route distance and safety counts into one info object, hands it to the
 * MelneNo view model, then logs the click to two trackers.
 */
package app.home.route

import app.route2.RouteSummary
import app.vertical.MelneNoTurnOnInfo
import kotlinx.coroutines.CoroutineScope

internal fun melneNoBtnClickListener(
    viewModel: TripViewModel,
    routeSummary: RouteSummary
): suspend CoroutineScope.() -> Unit = {
    val routeCompat = routeSummary.route
    val safetyCountPair = routeCompat.safetyCount
    val melneNoTurnOnInfo = MelneNoTurnOnInfo(
        isTurnOn = viewModel.melneNoViewModel.isMelneNoTurnOnState(),
        bookingId = viewModel.melneNoViewModel.getSupportedMelneNoBookingId(),
        targetMelneNoCode = viewModel.melneNoViewModel.getTargetMelneNoCode(),
        totalDistance = routeCompat.totalDistance,
        childCautionCount = safetyCountPair.first,
        accidentCautionCount = safetyCountPair.second,
    )
    viewModel.melneNoViewModel.handleMelneNoBtnClick(melneNoTurnOnInfo)
    viewModel.tiaraTracker.sendClickMelneNoButton(
        viewModel.currentState,
        viewModel.melneNoViewModel.isMelneNoTurnOnState()
    )
    viewModel.navigationMapData.sendInsClickEvent(
        "경로탐색",
        "운전자보험_경로탐색_보험스위치클릭",
        "탄만큼_경탐",
        "탄만큼_경탐보험스위치",
        logShortLabel = "탄 만큼 내는 운전자보험"
    )
}
