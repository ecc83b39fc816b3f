package app.home.route

import androidx.lifecycle.viewModelScope
import app.drive.theme2.getUserSettingAvoidDisplayName
import app.error.ErrorCode
import app.error.createNetworkError
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.guide.model.merge
import app.lab.LabFeature
import app.mapstate.MapSheetState
import app.navi.route.NaviState
import app.route.events.ShowLaboratory
import app.route.filter.checkDuplicated
import app.route2.getRouteOptionList
import app.route4.TripData
import com.brisavik.navi.drive.sdk.domain.model.NPError
import fullroute.SecondAvoidItem
import kotlinx.coroutines.launch

internal class RouteResultViewModel {

    private suspend fun tripSelectEnabledCoroutine(trip: TripData) {
        requestTrip(trip, true)
    }

    private suspend fun tripSelectDisabledCoroutine(trip: TripData) {
        requestTrip(trip, false)
    }

    private inner class NetworkErrorLambda(private val error: NPError, private val endMode: GuidanceEndMode) : () -> Unit {
        override fun invoke() {
            // Error code C002 ends here without any screen change.
            if (error.code == ErrorCode.C002) return
            viewModelScope.launch {
                when (endMode) {
                    GuidanceEndMode.FINISH_SCREEN -> routeResultSharedViewModel.pushState(MapSheetState.FinishState)
                    GuidanceEndMode.DEFAULT -> routeResultSharedViewModel.rollback(false)
                    else -> {}
                }
            }
        }
    }

    // 현위치를 네비 출발지로 설정하는 로직
    private suspend fun refreshTripCoroutine() {
        val currentTrip = tripUIModel.value

        val currentLocation = routeResultSharedViewModel.getCurrentLocation()
        // Without a current location the trip stays as it is.
        val startPoi = currentLocation.getOrNull() ?: return

        with(routeResultCache) {
            currentTrip ?: return
            // The current location is checked as the item at index 0, the start, against the
            // existing trip items.
            if (checkDuplicated(startPoi, 0, currentTrip.tripItemList.toMutableList())) {
                handleTripDuplicated(TripContinuousDuplicated)
                return
            }

            val newTrip = currentTrip.updateStart(startPoi)
            updateTripData(newTrip)
            requestTrip(newTrip, false)
        }
    }

    // 카드 목록에서 추천 경로를 찾아 현재 경로 정보와 함께 선택
    private suspend fun selectRecommendedRouteCoroutine() {
        val currentRoutes = currentFullRoute ?: return
        val cardData = cardUIModel.value ?: return
        val routes = cardData.cardItems ?: return

        // The first card with recommend priority wins; if none has it, nothing is selected.
        val recommendRoute = routes.firstOrNull {
            it.summary.route.priority == RoutePriority.RoutePriorityRecommend
        } ?: return
        selectRoute(currentRoutes, recommendRoute.summary.route)
    }

    // 실험실 이벤트 발행
    private suspend fun emitKeyEventCoroutine() {
        events.emit(ShowLaboratory(LabFeature.Indoor.key))
    }

    private inner class AvoidSettingsLambda : (Set<RouteAvoidType>) -> Unit {
        override fun invoke(it: Set<RouteAvoidType>) {
            // B2B type never writes user avoid settings.
            if (NaviState.isTypeB2B()) return

            // An empty selection clears the stored setting instead of saving an empty set.
            if (it.isEmpty()) {
                naviSettingRepository.clearUserSettingAvoid()
                return
            }

            val mainAvoidItems = filterMainAvoid(it)
            val mergedSet = merge(mainAvoidItems)
            naviSettingRepository.setUserSettingAvoids(mergedSet)
        }
    }

    private inner class ApplyAvoidLambda(
        private val force: Boolean,
        private val oldAvoids: Set<RouteAvoidType>,
        private val secondAvoid: SecondAvoidItem,
    ) : (Set<RouteAvoidType>) -> Unit {
        override fun invoke(it: Set<RouteAvoidType>) {
            viewModelScope.launch {
                // The route is re-requested only when forced or when the avoid set differs from
                // the old one; otherwise nothing changes.
                if (force || it != oldAvoids) {
                    // The network check runs before the card update, so going offline leaves the
                    // card UI untouched.
                    if (!contextManager.isConnectNetwork()) {
                        handleError(createNetworkError())
                        return@launch
                    }

                    val cardUIModel = cardUIModel.value ?: return@launch
                    val trip = currentFullRoute?.trip ?: return@launch
                    val preRoute = currentFullRoute?.preRoute

                    val firstAvoid = cardUIModel.firstAvoid ?: return@launch
                    // The first avoid card is selected exactly when the new set is empty, and the
                    // second is always its opposite, so only one card is ever selected.
                    val newFirstAvoid = firstAvoid.copy(isSelected = it.isEmpty())
                    val newSecondAvoid = secondAvoid.copy(
                        avoidDisplayName = getUserSettingAvoidDisplayName(it),
                        isSelected = !newFirstAvoid.isSelected,
                        optionList = getRouteOptionList(it)
                    )

                    with(routeResultSharedViewModel) {
                        updateCardUIModel(cardUIModel.copy(
                            firstAvoid = newFirstAvoid,
                            secondAvoid = newSecondAvoid
                        ))
                    }

                    // The option list comes from whichever card was just marked selected, so the
                    // request matches the card state pushed above.
                    val option = if (newFirstAvoid.isSelected) newFirstAvoid.optionList else newSecondAvoid.optionList
                    requestRouteWithOptions(trip, option, preRoute)
                }
            }
        }
    }
}
