/*
 * Connects the navigation module's electro bridge to this app's charging-station use cases, which
 * Koin provides. Each suspend method converts navi-side inputs (car info, search filter, place
 * category) into this app's models and calls one use case. It then turns that use case's Result2
 * into a Kotlin Result, converting any payload with toNavi. The navigation and recent-search
 * methods hand off directly to ElectroContext or ElectroNavigator. The class keeps no mutable
 * state of its own.
 */
package app.electro

import android.content.Context
import app.common2.Result2
import app.config.server.GeoPoint
import app.electro3.ElectroContext
import app.electro.model.PlaceCategory as DataPlaceCategory
import app.electro.model.FilterNames
import app.electro.nav.ElectroNavigator
import app.electro.usecase.BookmarkEvbeLioUseCase
import app.electro.usecase.ElectroWidgetUseCase
import app.electro.usecase.NearbyChargerSearch
import app.electro.usecase.StationFilterUseCase
import app.electro.usecase.UpdateBookmarkStationUseCase
import app.mapping2.toElectro
import app.mapping2.toNavi
import app.mapping2.toVertical
import brivavik.convert.toBrivaVik
import java.util.concurrent.CancellationException
import app.electro2.ElectroNavigator as NaviElectroBridge
import navi.car.NaviCarInfo
import navi.electro.EvbeLio
import navi.electro.NaviEvbeLioSearchFilter
import navi.electro.NaviElectroWidget
import navi.electro.PlaceCategory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class EvbeLioBridge : NaviElectroBridge, KoinComponent {
    /**
     * Each use case is injected by delegate and resolved from Koin lazily, on its first access
     * rather than when the bridge is constructed.
     */
    private val stationFilterUseCase by inject<StationFilterUseCase>()
    private val stationListUseCase by inject<NearbyChargerSearch>()
    private val bookmarkSaveUseCase by inject<BookmarkEvbeLioUseCase>()
    private val bookmarkDeleteUseCase by inject<UpdateBookmarkStationUseCase>()
    private val electroWidgetUseCase by inject<ElectroWidgetUseCase>()

    override suspend fun getStationFilter(selectedCar: NaviCarInfo?): Result<NaviEvbeLioSearchFilter> =
        run {
            val carInfo = selectedCar?.toVertical()
            val brivaVik = carInfo?.toBrivaVik()
            // Without a selected car, brivaVik is null and the filter is built with no car.
            when (val result = stationFilterUseCase(selectedCar = brivaVik)) {
                is Result2.Success -> Result.success(result.result.toNavi())
                is Result2.Error -> Result.failure(result.throwable)
            }
        }

    override suspend fun getStations(
        pageNo: Int,
        pageSize: Int,
        lat: Double,
        lng: Double,
        selectedCar: NaviCarInfo?,
        filter: NaviEvbeLioSearchFilter,
    ): Result<List<EvbeLio>> = run {
        // The filter is converted once, so the charger-type list, business list and single-choice
        // options all read from the same electro model.
        val searchFilter = filter.toElectro()
        val carInfo = selectedCar?.toVertical()
        val brivaVik = carInfo?.toBrivaVik()
        // Each single-choice option sends the user's selected key, or that option's default when
        // nothing is selected. For example, with selectedDistance null, the distance default goes
        // through toInt(). Charger-type and business names are built together with the selected
        // car, which is null when no car is chosen.
        when (
            val result =
                stationListUseCase(
                    wgs84 = GeoPoint(lat = lat, lng = lng),
                    chargerType =
                        FilterNames.getSelectedItemsNameForChargerTypes(
                            filter = searchFilter.chargerTypes.items,
                            selectedCar = brivaVik
                        ),
                    s = searchFilter.selectedPublic?.key ?: searchFilter.public.default,
                    distance = (searchFilter.selectedDistance?.key ?: searchFilter.distance.default).toInt(),
                    naviPay = searchFilter.selectedNaviPay?.key ?: searchFilter.naviPay.default,
                    business =
                        FilterNames.getSelectedItemsNameForBusiness(
                            filter = searchFilter.business.items,
                            selectedCar = brivaVik
                        ),
                    pageNo = pageNo,
                    pageSize = pageSize
                )
            ) {
            is Result2.Success -> Result.success(result.result.map { it.toNavi() })
            is Result2.Error -> Result.failure(result.throwable)
        }
    }

    /**
     * Unlike the other lookups, this method rethrows a Result2.Error into its own catch. As a
     * result, both error results and exceptions from the use case call end up as Result.failure
     * after being logged.
     */
    override suspend fun saveBookmarkStation(id: Int): Result<Unit> = run {
        try {
            when (val result = bookmarkSaveUseCase(id = id)) {
                is Result2.Success -> Result.success(Unit)
                is Result2.Error -> throw result.throwable
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("${Unit}")
            Result.failure(e)
        }
    }

    override suspend fun deleteBookmarkStation(
        id: Int,
        bookmarkCategory: PlaceCategory,
    ): Result<Unit> = run {
        // The local value shadows the parameter and maps navi categories onto the data model.
        // Because the when is exhaustive, any new navi PlaceCategory value must be mapped here
        // before this compiles.
        val bookmarkCategory =
            when (bookmarkCategory) {
                PlaceCategory.HOME -> DataPlaceCategory.HOME
                PlaceCategory.WORK -> DataPlaceCategory.WORK
                PlaceCategory.DEFAULT -> DataPlaceCategory.DEFAULT
            }
        // The error handling matches saveBookmarkStation, with the same order: cancellation is
        // rethrown and every other failure is returned.
        try {
            when (val result = bookmarkDeleteUseCase(id = id, bookmarkCategory = bookmarkCategory)) {
                is Result2.Success -> Result.success(Unit)
                is Result2.Error -> throw result.throwable
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("${Unit}")
            Result.failure(e)
        }
    }

    /**
     * A successful call with no widget yields Result.success(null), which callers can tell apart
     * from a failure.
     */
    override suspend fun getElectroWidget(): Result<NaviElectroWidget?> = run {
        when (val result = electroWidgetUseCase()) {
            is Result2.Success -> Result.success(result.result?.toNavi())
            is Result2.Error -> Result.failure(result.throwable)
        }
    }

    /**
     * Runs synchronously and returns whatever ElectroContext returns, with no Result wrapping or
     * error handling.
     */
    override fun saveRecentSearchEvbeLio(stationId: Int, name: String, address: String) =
        ElectroContext.saveRecentSearchEvbeLio(
            stationId = stationId,
            name = name,
            address = address
        )

    /**
     * A missing address is passed on as an empty string, while name is forwarded as it is, null
     * included.
     */
    override fun moveToMap(context: Context, name: String?, address: String?, lat: Double, lng: Double) {
        ElectroNavigator.goToMainPageWithSearch(
            context = context,
            name = name,
            address = address.orEmpty(),
            lat = lat,
            lng = lng
        )
    }

    override fun moveToMain(context: Context) {
        ElectroContext.moveToMain(context = context)
    }

    /**
     * The flag is forwarded unchanged. Entry from the widget uses the separate method below
     * instead.
     */
    override fun moveToQrScan(context: Context, isNeedGoToElectroHomeWhenFinish: Boolean) {
        ElectroNavigator.goToQrScanPage(
            context = context,
            isNeedGoToElectroHomeWhenFinish = isNeedGoToElectroHomeWhenFinish
        )
    }

    override fun moveToQrScanWithElectroHome(context: Context) {
        ElectroNavigator.goToQrScanPageFromWidget(context = context)
    }

    override fun showBriteRioScreen(context: Context) {
        ElectroNavigator.showBriteRioPage(context = context)
    }
}
