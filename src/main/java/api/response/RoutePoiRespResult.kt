/*
 * Wraps the list of POIs found under the result object's poi_list key.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class RoutePoiRespResult(
    @SerializedName("poi_list") val poiList: List<RoutePoi>
)
