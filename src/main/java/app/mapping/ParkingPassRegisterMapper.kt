/*
 * Maps a POI detail to the register bridge's "from page" entry point.
 */
package app.mapping

import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity
import navi.parking.pass.PoiDetailBase

/**
 * The when has one branch, so each PoiDetail becomes a FromPoiDetail carrying its id and name.
 */
fun PoiDetailBase.toVertical(): ParkingPassRegisterBridgeActivity.BridgeEntryPoints.FromPage =
    when (this) {
        is PoiDetailBase.PoiDetail ->
            ParkingPassRegisterBridgeActivity.BridgeEntryPoints.FromPage.FromPoiDetail(
                poiId = this.id,
                poiName = this.name,
            )
    }
