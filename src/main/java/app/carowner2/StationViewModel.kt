/*
 * Shows nearby electric-vehicle charging stations through `state`, which can be loading, empty,
 * success or error. `updateState` first checks whether any stored car is electric. If one is, it
 * fetches nearby stations and the neighbourhood name at the same time and publishes a single state
 * from the results.
 */
package app.carowner2

import android.graphics.Point
import app.torravan.ApiContainer
import app.carinsurance.StationState
import app.config.server.GeoPoint
import app.data.api.LocationRepository
import app.navi.route.ReverseGeocoder
import app.repository.CarInfoRepository
import app.util2.toKatec
import item.mapper.toItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import navi.electro.EvbeLio
import timber.log.Timber

class StationViewModel(
    private val locationRepository: LocationRepository,
    private val pluginContext: ApiContainer,
    private val userCarRepository: CarInfoRepository,
) {

    /**
     * Starts as loading, so observers see a loading state until the first `updateState` finishes.
     */
    private val _state = MutableStateFlow<StationState>(StationState.StationLoadingState)
    val state: StateFlow<StationState> = _state.asStateFlow()

    suspend fun updateState(
        isFirst: Boolean
    ): Unit = coroutineScope {
        // Uses the default location when none is cached, so the query always has coordinates. The
        // KATEC point is for the reverse geocoder, and the WGS84 point is for the station API.
        val currentWgs84 =
            locationRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        val currentKatec = currentWgs84.toKatec()
        val currentLocation = Point(currentKatec.x, currentKatec.y)

        // With no electric car, the state becomes empty before loading is shown and before any
        // station request.
        if (hasElectricCar().not()) {
            _state.value = StationState.StationEmptyState
            return@coroutineScope
        }

        // Only the first call shows loading. Later refreshes keep the current content until a new
        // result replaces it.
        if (isFirst) _state.value = StationState.StationLoadingState

        // 주변 전기차 충전소 가져오기
        val stationsDeferred =
            async { getStation(currentWgs84) }
        // 현재위치 가져오기
        val dongDeferred = async { getCurrentDong(currentLocation) }

        // Both requests run at once. If geocoding throws, `coroutineScope` cancels the station
        // request and `updateState` rethrows.
        val dongName = dongDeferred.await()
        val result = stationsDeferred.await()

        // A Result is either success or failure, so only one of the two blocks below sets the
        // state.
        result.getOrNull()?.let { stations ->
            if (stations.isEmpty()) {
                _state.value = StationState.StationEmptyState
            } else {
                // A non-null dong name is put in front of the title; otherwise the generic title
                // is used.
                val title =
                    if (dongName != null) "$dongName 주변 충전소" else "주변 충전소"
                // Keeps at most two stations, which matches the page size of 2 in `getStation`.
                val items = stations.take(2).map { it.toItem() }

                _state.value = StationState.StationSuccessState(
                    title,
                    items
                )
            }
        }

        result.exceptionOrNull()?.let { throwable ->
            _state.value = StationState.StationErrorState(throwable)
            Timber.e(throwable)
        }
    }

    private suspend fun getCurrentDong(katec: Point): String? {
        return ReverseGeocoder.getFromLocationData(katec)?.dong
    }

    /**
     * Any failure, including the filter lookup, becomes `Result.failure`, so the caller shows an
     * error state instead of throwing.
     */
    private suspend fun getStation(currentWgs84: GeoPoint): Result<List<EvbeLio>> {
        return try {
            val carInfo = pluginContext.carInfoApi.getSelectedCarInfo()
            val filter = pluginContext.electroApi.getStationFilter(carInfo).getOrThrow()

            val result = pluginContext.electroApi.getStations(
                pageNo = 1,
                pageSize = 2,
                lat = currentWgs84.latitude,
                lng = currentWgs84.longitude,
                selectedCar = carInfo,
                filter = filter
            ).getOrThrow()

            Result.success(result)
        } catch (cancel: CancellationException) {
            // Rethrowing cancellation stops a cancelled scope from being reported as an error
            // state.
            throw cancel
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            Result.failure(e)
        }
    }

    /**
     * Only these three type strings count as electric; null and any other value give false.
     */
    private fun isElectricVehicle(electroVehicleType: String?): Boolean = when (electroVehicleType) {
        null -> false
        "ELECTRIC_CARGO", "ELECTRIC_NORMAL", "ELECTRIC_TAXI" -> true
        else -> false
    }

    /**
     * True if at least one row is electric; no rows gives false and so the empty state.
     */
    private suspend fun hasElectricCar(): Boolean =
        userCarRepository.fetchCarInfoRows().any { isElectricVehicle(it.electroVehicleType) }

}
