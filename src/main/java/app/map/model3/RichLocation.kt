/*
 * Models a place that Gson reads from JSON or that is built from an NppPoi, and turns it back into
 * a plain key-value map. The secondary constructor derives type and posId through companion NppPoi
 * extensions that share one beehiveId-before-poiId precedence. Getters add an rpflag fallback and
 * HTML-joined display lines.
 */
package app.map.model3

import app.route2.NppPoi
import com.google.gson.annotations.SerializedName

data class RichLocation(
    @SerializedName("type") val type: Int? = TYPE_ETC,
    @SerializedName("name") val name: String?,
    @SerializedName("x") val x: Int = 0,
    @SerializedName("y") val y: Int = 0,
    @SerializedName("rpflag") val innerRpFlag: String?,
    @SerializedName("pos_id") val posId: String?,
    @SerializedName("addr") val addr: String?,
    @SerializedName("rn_addr") val rnAddr: String?,
    @SerializedName("distance") val distance: Int = 0,
    @SerializedName("disp_main") val dispMain: Array<String>? = null,
    @SerializedName("disp_sub") val dispSub: Array<String>? = null,
    @SerializedName("recommend") val recommend: Boolean = false,
    @SerializedName("tags") val tags: List<PlaceTagType>? = null,
    @SerializedName("action_type") val actionType: String = "start",
) {

    /**
     * Coordinates are truncated by toInt, so 127.9 becomes 127; distance, display arrays,
     * recommend, tags and actionType keep their defaults.
     */
    constructor(poi: NppPoi) : this(
        type = poi.typeOf(),
        name = poi.location.name,
        x = poi.location.pos.x.toInt(),
        y = poi.location.pos.y.toInt(),
        innerRpFlag = poi.location.rpFlag,
        posId = poi.posIdOf(),
        addr = poi.oldAddress,
        rnAddr = poi.newAddress,
    )

    /**
     * A null rpflag falls back to "*", so toMap always has this key.
     */
    val rpFlag: String
        get() = this.innerRpFlag ?: "*"

    /**
     * Joins parts with a gray separator tag, e.g. [A, B] gives A, the tag, then B; null when
     * dispMain is null.
     */
    val mainDescHtml get() =
        dispMain?.joinToString("<font color='#5C6A76'>∣</font>")

    val subDescHtml get() =
        dispSub?.joinToString("<font color='#5C6A76'>∣</font>")

    /**
     * x, y and rpflag are always written; other keys only when non-null, and distance, display,
     * tags, recommend and actionType are never included.
     */
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            this["x"] = x
            this["y"] = y
            this["rpflag"] = rpFlag
            name?.let { this["name"] = it }
            type?.let { this["type"] = it }
            posId?.let { this["pos_id"] = it }
            addr?.let { this["addr"] = it }
            rnAddr?.let { this["rn_addr"] = it }
        }.toMap()
    }

    companion object {

        const val TYPE_ETC = 0
        const val TYPE_POI = 1
        const val TYPE_BEEHIVE = 2

        /**
         * A non-empty beehiveId yields TYPE_BEEHIVE even when poiId is also set; empty or null ids
         * both count as absent.
         */
        private fun NppPoi.typeOf() = when {
            this.location.beehiveId?.isNotEmpty() == true -> TYPE_BEEHIVE
            this.location.poiId?.isNotEmpty() == true -> TYPE_POI
            else -> TYPE_ETC
        }

        private fun NppPoi.posIdOf() = when {
            this.location.beehiveId?.isNotEmpty() == true -> this.location.beehiveId
            this.location.poiId?.isNotEmpty() == true -> this.location.poiId
            else -> null
        }
    }
}
