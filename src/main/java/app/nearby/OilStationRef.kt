package app.nearby

import app.poi.model.PoiSearch

/**
 * Passes the station list, even an empty one, to updateOilStations.
 */
private class OilStationRef(val receiver: NaviScreen): (List<PoiSearch>) -> Unit {
    override fun invoke(p1: List<PoiSearch>) {
        receiver.updateOilStations(p1)
    }
}
