/*
 * Extends a parking area with per-floor polygon and building data, and turns the polygons into
 * render layers. buildGroups sorts each area's polygon into a bucket keyed by an Int type id,
 * which depends on the filters map. It then hands each non-empty bucket to MeshLayerFactory and
 * publishes the results as items. The buckets are emptied after each build, so filters and areas
 * should be set before calling it again.
 */
package parking2

import app.glrender.BuildingObject
import app.glrender.PolygonObject
import alrolin.MeshLayerFactory
import app.route.model2.ParkingLotAreaType

@ExperimentalUnsignedTypes
class ParkingLayout : ParkingArea() {

    var floor:              Int = -1
    var areas:              List<ParkingAreaPolygonInfo>? = null
    var buildings:          List<ParkingAreaBuildingInfo>? = null
    /**
     * Keyed by area id. A value of true, or an absent key, means the area is grouped as occupied.
     * Only false keeps the area's own type.
     */
    val filters:            LinkedHashMap<String, Boolean> by lazy { LinkedHashMap() }
    /**
     * Keys survive between builds, but their lists are cleared once each layer is created.
     */
    val groups:             LinkedHashMap<Int, ArrayList<PolygonObject>> by lazy { LinkedHashMap() }

    fun hasWalls() = isBuildingEnabled

    fun  buildGroups() {
        (areas ?: return).forEach {
            val id          = it.id
            val type        = it.type
            val polys       = it.polygon

            // areas switched off in the filters keep their own type id, all others are grouped as occupied
            val list = when {
                filters.isEmpty() ||
                filters[id] == true -> groups.getOrPut(type.toOccupied()) { arrayListOf() }
                // Reached only for ids mapped to false. For example, with filters {A=false} and
                // areas A and B of the same type, A goes under type.id and B under toOccupied(),
                // which yields two layers.
                filters.containsKey(id) -> groups.getOrPut(type.id) { arrayListOf() }
                else -> {
                    groups.getOrPut(type.toOccupied()) { arrayListOf() }
                }
            }
            list.add(polys)
        }
        items = groups.mapNotNull { (type,polys) ->
            when {
                // Buckets left empty by an earlier build are skipped, so no empty layer is
                // created.
                polys.isEmpty() -> null
                else -> MeshLayerFactory.createLayer(
                    polys,
                    type
                ).also { polys.clear() }
            }
        }
    }

    data class ParkingAreaPolygonInfo(val id: String, val type: ParkingLotAreaType, val polygon: PolygonObject)

    data class ParkingAreaBuildingInfo(val id: String, val type: ParkingLotAreaType, val building: BuildingObject)
}
