/*
 * Holds a named result with position, addresses and optional guide points, built directly or from
 * JSON, and converts it to a Poi whose position may come from the first guide point.
 */
package app.error2

import app.geom.IntPoint
import org.json.JSONObject

class PoiInfo {
    val name: String
    val address: String
    val rnAddress: String?
    var guidePoints: List<Poi>? = null
        private set
    var pos: IntPoint = IntPoint()
        private set

    constructor(name: String, x: Int, y: Int, address: String, road_address: String? = null, guidePoints: List<Poi>? = null) {
        this.name = name
        this.pos = IntPoint(x, y)
        this.address = address
        this.rnAddress = road_address
        this.guidePoints = guidePoints
    }

    constructor(dic: JSONObject) {
        val name = dic.optString("name")
        this.name = name
        val posX = dic.optInt("x")
        val posY = dic.optInt("y")

        this.pos = IntPoint(posX, posY)

        // A missing or JSON-null address falls back to the name.
        val address = if (!dic.isNull("address")) {
            dic.optString("address")
        } else {
            name
        }

        this.address = address
        rnAddress = dic.optString("road_address")

        // Each element must be a JSON object, since getJSONObject throws otherwise, and becomes a
        // Poi through its JSON constructor.
        val guidePointJsonArray = dic.optJSONArray("guide_points")

        if (guidePointJsonArray != null) {
            this.guidePoints = guidePointJsonArray.let { jsonArray ->
                List(jsonArray.length()) {
                    val poi = jsonArray.getJSONObject(it)
                    Poi(poi)
                }
            }
        }
    }

    /**
     * Keeps only the name; if guide points exist, the first one's position replaces pos, and the
     * address is not carried over.
     */
    internal fun toKNPoi(): Poi {
        val poi = Poi(name, pos.x, pos.y)

        guidePoints?.let {
            if (it.isNotEmpty()) {
                poi.pos = IntPoint(it[0].pos.x, it[0].pos.y)
            }
        }

        return poi
    }

    override fun toString(): String {
        return "KNPOI(name=${name}, pos=${this.pos}, address=${address}, rnAddress=${rnAddress}, guidePoints=${guidePoints})"
    }
}
