package app.nearby

import app.poi.model.PoiSearch

/**
 * Passes the station list, even an empty one, to updateOilStationOnRoute.
 */
private class OilStationRef(val receiver: NaviScreen): (List<PoiSearch>) -> Unit {
    override fun invoke(p1: List<PoiSearch>) {
        receiver.updateOilStationOnRoute(p1)
    }
}
