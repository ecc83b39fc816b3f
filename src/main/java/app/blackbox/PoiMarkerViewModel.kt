/*
 * Holds the state of a POI marker list as a StateFlow that is either Empty or Loaded with a screen
 * point and list items. Selecting a group of markers sorts them by a rule chosen from the first
 * marker's detail type, maps them to list items and publishes Loaded. clear, and setType with a
 * default type, reset the state to Empty. Every write goes through a compareAndSet retry loop.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.model.isDefault
import app.geom.FloatPoint
import app.map.marker2.PlaceMarker
import app.drive.marker.MarkerListUIModel
import app.map.markerlist.PoiListItem
import app.poi.model.FuelStation
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiOilPrice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PoiMarkerViewModel(
    viewModelScope: CoroutineScope
) : GuideBaseViewModel() {

    private val scope = viewModelScope

    private val mutableState: MutableStateFlow<MarkerListUIModel> =
        MutableStateFlow(MarkerListUIModel.Empty)
    private val state: StateFlow<MarkerListUIModel> = mutableState.asStateFlow()

    override fun setType(type: DriveUIModel.Type2) {
        if (type.isDefault()) clear()
    }

    override fun setOrientation(isPortrait: Boolean) {}

    /**
     * The new value does not depend on the value read, so the loop ends on the first successful
     * swap.
     */
    fun clear() {
        while (true) {
            val expect: MarkerListUIModel = mutableState.value
            if (mutableState.compareAndSet(expect, MarkerListUIModel.Empty)) return
        }
    }

    fun onPoiMarkerListSelected(
        screenPoint: FloatPoint,
        markers: List<PlaceMarker.PoiMarkerBase.PoiDetailMarker>
    ) {

        var sortedMarkers = markers

        // markers must not be empty. The sort rule follows only the first marker's type, so
        // markers of other types fall back to the lambdas' default keys.
        when (val firstPoiDetail = markers[0].poiDetail) {
            is PoiDetailElectronic -> {
                // Most available chargers come first. Markers that are not electronic score 0 and
                // sink toward the end.
                sortedMarkers = sortedMarkers.sortedByDescending {
                    val poiDetail = it.poiDetail
                    (poiDetail as? PoiDetailElectronic)?.allAvailable ?: 0
                }
            }

            is FuelStation -> {
                // The fuel price to compare comes from the first station's subtype. For example, a
                // DieselStation compares DIESEL prices.
                val fuelType: PoiOilPrice.FuelType = when (firstPoiDetail) {
                    is FuelStation.LpgStation -> PoiOilPrice.FuelType.LPG
                    is FuelStation.DieselStation -> PoiOilPrice.FuelType.DIESEL
                    is FuelStation.PremiumStation -> PoiOilPrice.FuelType.PREMIUM
                    is FuelStation.GasolineStation -> PoiOilPrice.FuelType.GASOLINE
                }
                // Cheapest first. A missing price sorts as Integer.MAX_VALUE, so prices 1600,
                // none, 1550 come out as 1550, 1600, none. Ties keep their input order.
                sortedMarkers = sortedMarkers.sortedBy {
                    val poiDetail = it.poiDetail
                    (poiDetail as? FuelStation)?.priceList?.firstOrNull { priceItem ->
                        priceItem.fuelType == fuelType
                    }?.price ?: Integer.MAX_VALUE
                }
            }

            is PoiDetailRestaurant -> {
                // Most favorited first.
                sortedMarkers = sortedMarkers.sortedByDescending {
                    val poiDetail = it.poiDetail
                    poiDetail.favoriteCount
                }
            }

            else -> {}
        }

        val list = sortedMarkers.map { marker ->
            PoiListItem(
                markerId = marker.getId(),
                poiDetail = marker.poiDetail
            )
        }

        while (true) {
            val expect: MarkerListUIModel = mutableState.value
            val newState = MarkerListUIModel.Loaded(screenPoint = screenPoint, items = list)
            if (mutableState.compareAndSet(expect, newState)) return
        }
    }

    /**
     * Callers get only a read-only view, so all writes stay inside this class.
     */
    val data: StateFlow<MarkerListUIModel>
        get() = state

}
