/*
 * Gives callers an ElectroNavigator. Vertical builds resolve it from KoinServiceLocator on every
 * call, and other builds get a new NoOpElectroApi each time. In NoOpElectroApi the navigation and
 * recent-search calls only write a Timber debug line. Every suspend query returns a failed Result
 * rather than throwing, so callers can handle the missing module through the Result they already
 * receive.
 */
package app.api2

import android.content.Context
import app.config.BuildFlags
import app.electro2.ElectroNavigator
import app.koin.KoinServiceLocator
import navi.car.NaviCarInfo
import navi.electro.EvbeLio
import navi.electro.NaviEvbeLioSearchFilter
import navi.electro.NaviElectroWidget
import navi.electro.PlaceCategory
import timber.log.Timber

object ElectroApiProvider : (() -> ElectroNavigator) {

    override fun invoke(): ElectroNavigator {
        // Nothing is cached. A caller that stores the returned navigator keeps that same instance,
        // and a caller that stores the provider gets a fresh lookup or a new no-op object each
        // time.
        return if (BuildFlags.VERTICAL_BUILD) KoinServiceLocator.get(ElectroNavigator::class.java) else NoOpElectroApi()
    }

    class NoOpElectroApi : ElectroNavigator {

        override fun showBriteRioScreen(context: Context) {
            Timber.d("ElectroApi.showBriteRioScreen")
        }

        override fun moveToMain(context: Context) {
            Timber.d("ElectroApi.moveToMain")
        }

        override fun moveToMap(context: Context, name: String?, address: String?, lat: Double, lng: Double) {
            Timber.d("ElectroApi.moveToMap")
        }

        /**
         * The isNeedGoToElectroHomeWhenFinish flag is ignored, and no screen opens.
         */
        override fun moveToQrScan(context: Context, isNeedGoToElectroHomeWhenFinish: Boolean) {
            Timber.d("ElectroApi.moveToQrScan")
        }
        override fun moveToQrScanWithElectroHome(context: Context) {
            Timber.d("ElectroApi.moveToQrScanFromWidget")
        }

        override fun saveRecentSearchEvbeLio(stationId: Int, name: String, address: String) {
            Timber.d("ElectroApi.saveRecentSearchEvbeLio")
        }

        /**
         * Both bookmark operations fail with IllegalStateException carrying the method name, not
         * the IllegalAccessException used by the queries below. Neither one logs, so the failure
         * shows only in the Result.
         */
        override suspend fun saveBookmarkStation(id: Int): Result<Unit> {
            return Result.failure(IllegalStateException("ElectroApi.saveBookmarkStation"))
        }

        override suspend fun deleteBookmarkStation(id: Int, bookmarkCategory: PlaceCategory): Result<Unit> {
            return Result.failure(IllegalStateException("ElectroApi.deleteBookmarkStation"))
        }

        override suspend fun getElectroWidget(): Result<NaviElectroWidget> {
            Timber.d("ElectroApi.getElectroWidget")
            return Result.failure(IllegalAccessException("VerticalModule Not include"))
        }

        override suspend fun getStationFilter(selectedCar: NaviCarInfo?): Result<NaviEvbeLioSearchFilter> {
            Timber.d("ElectroApi.getStationFilter")
            return Result.failure(IllegalAccessException("VerticalModule Not include"))
        }

        /**
         * The paging, location, car and filter arguments are all ignored. The result is always a
         * failure, never an empty list, so callers cannot read "no stations" from it.
         */
        override suspend fun getStations(
            pageNo: Int,
            pageSize: Int,
            lat: Double,
            lng: Double,
            selectedCar: NaviCarInfo?,
            filter: NaviEvbeLioSearchFilter
        ): Result<List<EvbeLio>> {
            Timber.d("ElectroApi.getStations")
            return Result.failure(IllegalAccessException("VerticalModule Not include"))
        }
    }
}
