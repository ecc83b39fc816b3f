/*
 * Keeps per-area state keyed by integer. Each AreaState applies a JSON response to the floor
 * filters of its layouts and asks its listeners to rebuild groups. applyResponse acts only when
 * the new JSON differs from the stored one.
 */
package app.bradavex

import app.geom.BoundingBox
import org.json.JSONObject
import parking2.ParkingLayout
import parking.ParkingOverlay

@Suppress("ArrayInDataClass", "unused")
@ExperimentalUnsignedTypes
class TrafficStateHolder {

    class AreaState {
        @JvmField
        var areaKey = -1
        @JvmField
        var areaId = ""
        @JvmField
        var priority = -1
        @JvmField
        var listeners: List<ParkingLayout>? = null
        @JvmField
        var visibleOverlays: List<ParkingOverlay>? = null
        @JvmField
        var hiddenOverlays: List<ParkingOverlay>? = null
        @JvmField
        var boundary: BoundingBox? = null
        @JvmField
        var pendingJson: JSONObject? = null
        @JvmField
        val areaVisibility = LinkedHashMap<String, ParkingLayout>()
        /**
         * Starts non-null, so a first null response counts as a change.
         */
        @JvmField
        var responseJson: JSONObject? = JSONObject()
        @JvmField
        var appliedSeq = -1

        fun getAreaKey() = areaKey
        fun getBoundary() = boundary
        fun getPriority() = priority

        /**
         * appliedSeq is taken from the first applied response only. Null JSON rebuilds without
         * touching filters; a response lacking this areaId replaces responseJson but rebuilds
         * nothing.
         */
        fun applyResponse(seq: Int, json: JSONObject?) {
            if (responseJson != json) {
                responseJson = json
                if (appliedSeq == -1) {
                    appliedSeq = seq
                }
                if (json == null) {
                    listeners?.forEach { it.buildGroups() }
                } else {
                    val area = json.optJSONObject(areaId)
                    if (area != null) {
                        areaVisibility.forEach { (floorName, floorViewLayout) ->
                            floorViewLayout.filters[floorName] =
                                area.optString(floorName) != "AVAILABLE"
                        }
                        listeners?.forEach { it.buildGroups() }
                    }
                }
            }
        }
    }

    var areaStates: Map<Int, AreaState>? = null

}
