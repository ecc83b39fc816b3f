/*
 * Brings together station bookmarks, widget data, station filtering, paged station search and
 * screen navigation. The suspend calls wrap their outcome in kotlin Result, so failures come back
 * as values and are not thrown. The navigation and recent-search methods are plain calls that take
 * a Context where a screen opens.
 */
package app.electro2

import android.content.Context
import navi.car.NaviCarInfo
import navi.electro.EvbeLio
import navi.electro.NaviEvbeLioSearchFilter
import navi.electro.NaviElectroWidget
import navi.electro.PlaceCategory

interface ElectroNavigator {

    fun showBriteRioScreen(context: Context)

    suspend fun saveBookmarkStation(id: Int): Result<Unit>
    /**
     * Deleting takes a PlaceCategory as well as the id, while saving takes only the id.
     */
    suspend fun deleteBookmarkStation(id: Int, bookmarkCategory: PlaceCategory): Result<Unit>

    /**
     * A success holding null is a different case from a failure.
     */
    suspend fun getElectroWidget(): Result<NaviElectroWidget?>

    suspend fun getStationFilter(selectedCar: NaviCarInfo?): Result<NaviEvbeLioSearchFilter>
    /**
     * getStationFilter returns the NaviEvbeLioSearchFilter type this call needs. Paging is set by
     * pageNo and pageSize around the given coordinates.
     */
    suspend fun getStations(
        pageNo: Int, pageSize: Int, lat: Double, lng: Double,
        selectedCar: NaviCarInfo?, filter: NaviEvbeLioSearchFilter
    ): Result<List<EvbeLio>>

    fun saveRecentSearchEvbeLio(stationId: Int, name: String, address: String)

    fun moveToMain(context: Context)
    fun moveToMap(context: Context, name: String?, address: String?, lat: Double, lng: Double)
    fun moveToQrScan(context: Context, isNeedGoToElectroHomeWhenFinish: Boolean)
    fun moveToQrScanWithElectroHome(context: Context)
}
