/*
 * Loads the home screen's top banner and publishes it as a BannerState through state. fetchState
 * first gathers the inputs for the repository call: the car (passed in or read from the user's car
 * repository) and the current or default location converted with toKatec. It also collects a
 * banner type the user skipped within the last day and a Tesla owner type gated by a feature flag.
 * saveSkipBannerType writes the skipped type and its time, which later fetchState calls read back.
 */
package app.carowner2

import app.banner.isLinkedTesla
import app.banner.isOnTesla
import app.banner.isTesla
import app.carinsurance.BannerState
import app.data.api.CarCatalogRepository
import app.data.api.LocalPreferences
import app.data.api.LocationRepository
import app.lab2.FeatureFlagProvider
import app.repository.CarInfoRepository
import app.util2.CoordinateConverter
import api.response.CarResp
import item.mapper.toItem
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import timber.log.Timber

class HomeCarViewModel(
    private val homePrefRepository: LocalPreferences,
    private val carOwnerRepository: CarCatalogRepository,
    private val locationRepository: LocationRepository,
    private val userCarRepository: CarInfoRepository,
    private val featureFlagManager: FeatureFlagProvider,
) : BaseCarRankingViewModel() {
    private val mutableState =
        MutableStateFlow<BannerState>(
            BannerState.Loading,
        )

    val state: StateFlow<BannerState> = mutableState.asStateFlow()

    /**
     * Returns the fixed type only for a Tesla that is not linked, and only while isOnTesla reports
     * true for the feature flags. Any other case, including a null car, gives null.
     */
    private suspend fun resolveTeslaCarOwnerType(selectedCar: CarResp?): String? =
        selectedCar
            ?.takeIf { it.isTesla() && !it.isLinkedTesla() }
            ?.takeIf { isOnTesla(featureFlagManager) }
            ?.let { "NAVI_CAROWNER_TESLA" }

    suspend fun fetchState(
        showLoading: Boolean,
        inputSelectedCar: CarResp?,
    ) {
        // A null argument falls back to the stored current car, which may itself be null.
        val selectedCar = inputSelectedCar ?: userCarRepository.fetchCurrentCarInfoRow()
        val location =
            CoordinateConverter.toKatec(
                locationRepository.fetchCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION,
            )

        val skipBannerTypeName =
            homePrefRepository.run {
                // The skip lasts one day: a click 23 hours ago still sends the saved type, while
                // one 25 hours ago sends null.
                if (System.currentTimeMillis() - skipBannerClickTime.get() > 1.toDuration(DurationUnit.DAYS).inWholeMilliseconds) {
                    null
                } else {
                    this.skipBannerTypeName.get()
                }
            }

        if (showLoading) {
            mutableState.value = BannerState.Loading
        }

        val topBannerResult =
            try {
                Result.success(
                    carOwnerRepository.fetchTopBanner(
                        location,
                        skipBannerTypeName,
                        resolveTeslaCarOwnerType(selectedCar),
                    ),
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the calling coroutine stops instead of showing an
                // Error.
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
                Result.failure(e)
            }
        topBannerResult.onSuccess { topBanner ->
            mutableState.value =
                topBanner?.let { BannerState.Success(it.toItem()) }
                    ?: BannerState.Error(IllegalArgumentException())
        }.onFailure {
            mutableState.value = BannerState.Error(it)
            Timber.e(it)
        }
    }

    suspend fun saveSkipBannerType(type: String) {
        // Both preference writes run on the IO dispatcher. The time is stored with the type so
        // that fetchState can expire the skip after one day.
        withContext(Dispatchers.IO) {
            homePrefRepository.run {
                skipBannerTypeName.set(type)
                skipBannerClickTime.set(System.currentTimeMillis())
            }
        }
    }
}
