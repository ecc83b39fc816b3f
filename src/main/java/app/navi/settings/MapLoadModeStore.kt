package app.navi.settings

import app.car3.MapType

/**
 * Reads and writes the map load mode kept by app.car3 (its "dw_map_mode_state" preference).
 */
internal object MapLoadModeStore {
    fun getMapLoadMode(): MapMode =
        if (app.car3.getMapLoadMode() == MapType.KNLocal_Map) MapMode.LOCAL else MapMode.CLOUD

    // success gets true when the mode is set without error.
    fun setMapLoadMode(mapMode: MapMode, success: (Boolean) -> Unit) {
        val mapType = if (mapMode == MapMode.LOCAL) MapType.KNLocal_Map else MapType.KNCloude_Map
        app.car3.setMapLoadMode(mapType) { error -> success(error == null) }
    }
}
