/*
 * Posts a map level and a list of mesh ids to the traffic-info endpoint. The response is then
 * applied as traffic states to the matching meshes in the manager's cache. Cache keys join the
 * level and the mesh id into one number, so meshes at different levels do not collide.
 */
package app.map4

import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import app.http.HttpRequest
import app.download.RequestFactory
import app.car3.KNGetUrlForGWServer
import app.json.parseJsonObject
import app.util.toCalendar

suspend fun fetchTrafficInfo(
    mapLevel: Int,
    meshIds: List<Int>,
    manager: MapDataManager,
    isAutoUpdate: Boolean
) {
    val body = JSONObject().apply {
        put("map_level", mapLevel)
        put("mesh_list", JSONArray(meshIds))
    }
    HttpRequest.startPost(
        RequestFactory.create(
            KNGetUrlForGWServer("api/v1/traffic-info"),
            body
        ) { data, error ->
            val baseId = (mapLevel - 1) * 1000000
            if (error != null) {
                // On failure the listener gets state 2, and every requested mesh that is cached
                // has its states cleared to null with the current time.
                manager.listener?.setStateWithCallback(2, error)
                for (meshId in meshIds) {
                    val finalId = meshId + baseId
                    val mesh = manager.cachedTrafficMeshs.get(finalId)
                    if (mesh != null) {
                        mesh.setTrafficState(null, Calendar.getInstance(Locale.getDefault()), isAutoUpdate)
                    }
                }
            } else if (data != null) {
                val json = parseJsonObject(data)
                if (json != null) {
                    val time = json.optString("time").toCalendar()
                    val trafficArray = json.optJSONArray("mesh_list")
                    // A missing or empty mesh_list leaves every cached mesh unchanged.
                    if (trafficArray != null && trafficArray.length() > 0) {
                        for (i in 0 until trafficArray.length()) {
                            val meshInfo = trafficArray.optJSONObject(i)
                            val states = meshInfo.optJSONArray("traffic_infos")
                            val finalId = meshInfo.optInt("mesh_id") + baseId
                            // A mesh with no traffic_infos still gets an empty map rather than
                            // null. If a traffic_id repeats, the later state overwrites the
                            // earlier one.
                            val stateMap = mutableMapOf<Long, Int>()
                            if (states != null && states.length() > 0) {
                                for (j in 0 until states.length()) {
                                    val state = states.optJSONObject(j)
                                    val trafficId = state.optLong("traffic_id")
                                    val trafficState = state.optInt("traffic_state")
                                    stateMap[trafficId] = trafficState
                                }
                            }
                            // Meshes in the response but not in the cache are skipped.
                            val mesh = manager.cachedTrafficMeshs.get(finalId)
                            if (mesh != null) {
                                mesh.setTrafficState(stateMap, time, isAutoUpdate)
                            }
                        }
                    }
                }
            }
        }
    )
}
