package app.nearby

import app.map.marker3.HighwayInfoData

/** Forwards the highway info list to the navi screen. */
class HighwayInfoRelay(private val navi: NaviScreen) : (List<HighwayInfoData>?) -> Unit {

    /**
     * A null list is passed through unchanged. updateHighwayInfo must cope with null.
     */
    override fun invoke(info: List<HighwayInfoData>?) {
        navi.updateHighwayInfo(info)
    }
}
