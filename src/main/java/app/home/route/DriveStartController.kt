package app.home.route

import app.mapstate.isMap
import app.place.PlaceInfo
import app.route.filter.getRemainBattery
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route2.NppPoi
import app.route4.RouteResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DriveStartController {
    companion object {
        /**
         * Emits only the first element of each pair from the source, in order; it suspends on each
         * emit, so the source moves on only after the collector takes the value.
         */
        private class PairFirstFlow<A : Any>(
            private val source: Flow<Pair<A, *>>
        ) : Flow<A> {
            override suspend fun collect(collector: FlowCollector<A>) {
                source.collect { value ->
                    collector.emit(value.first)
                }
            }
        }
        /**
         * A null model stays null; otherwise a copy is returned with showInaccurate set, leaving
         * the original untouched.
         */
        private object CopyCardModelLambda :
            (RouteResultCardListUIModel?) -> RouteResultCardListUIModel? {
            override fun invoke(model: RouteResultCardListUIModel?): RouteResultCardListUIModel? {
                return model?.copy(showInaccurate = true)
            }
        }
    }

    private fun CoroutineScope.launchJobs(
        from: NppPoi,
        to: NppPoi,
        placeInfo: PlaceInfo?,
    ): Job {
        // All three coroutines are children of the receiver scope and run concurrently, so their
        // order of work is not fixed.
        launch {
            fetchRouteTask(from, to)
        }

        launch {
            eventDispatchTask(placeInfo)
        }

        val batteryCheckJob = launch {
            batteryCheck(from, to)
        }
        // Only the battery check job is returned; the other two can be cancelled only through the
        // scope.
        return batteryCheckJob
    }

    // Shows a battery toast when the selected Tesla is low or may not reach the destination.
    private suspend fun batteryCheck(from: NppPoi, to: NppPoi) {
        // Any missing value ends the check silently, with no toast.
        val car = carRepository.getSelectedCar().getOrNull() ?: return
        if (!carRepository.isTesla(car)) {
            return
        }
        val current = getCurrentLocation().getOrNull() ?: return
        val cardModel = cardUIModel.value ?: return
        val selectedCardItem = cardModel.selectedCardItem ?: return
        val summary = selectedCardItem.summary ?: return
        // Runs before the map-state check, so it still happens when the user has left the map.
        carRepository.initialize(current, from, to)
        if (!getCurrentState().isMap())
            return
        val option = carRepository.getOption(car.id).getOrNull() ?: return
        if (carRepository.is3kmOver(from, option)) {
            return
        }
        // Below 10 the empty-battery toast wins and the range estimate is skipped; a level of
        // exactly 10 falls through.
        if (option.batteryLevel < 10) {
            val emptyTeslaBattery =
                RouteResult.BatteryStatus.EmptyTeslaBattery(option.batteryLevel.toInt())
            analytics.sendImpressionTeslaBetteryToast(
                state = getCurrentState(),
                routeResult = emptyTeslaBattery,
            )
            events.emit(
                RouteEffect.ShowToast(
                    emptyTeslaBattery,
                    onClickToast = {
                        scope.launch {
                            analytics.sendClickElectroHome(getCurrentState(), emptyTeslaBattery)
                            events.emit(RouteEffect.OpenElectroHome)
                        }
                    },
                )
            )
            return
        }
        val remainBattery =
            getRemainBattery(summary.route.totalDist, option.distMPerBattery, option.batteryLevel)
        // A remaining value of exactly 20 still shows the warning.
        if (remainBattery > 20) {
            return
        }
        activeFuel(true, false)
        val isFuelSelected =
            searchMenuUIModel.value.fuelButtonState is RouteResultSearchMenuUIModel.FuelButtonState.Selected
        val warningTeslaBattery =
            RouteResult.BatteryStatus.WarningTeslaBattery(remainBattery, isFuelSelected)
        analytics.sendImpressionTeslaBetteryToast(getCurrentState(), warningTeslaBattery)
        events.emit(RouteEffect.ShowToast(warningTeslaBattery, {
            scope.launch {
                analytics.sendClickElectroHome(getCurrentState(), warningTeslaBattery)
                events.emit(RouteEffect.OpenElectroHome)
            }
        }))
    }
}
