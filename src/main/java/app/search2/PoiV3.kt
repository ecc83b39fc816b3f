/*
 * Holds one search-result place with its coordinates, addresses and optional guide points, and
 * derives display values from them. Both converters build a PlaceInfo: getPlaceInfo can take
 * coordinates and flag from the first guideList entry, while toDetailPlaceInfo wraps its PlaceInfo
 * with the PoiV3 itself in a PlaceResult.Poi.
 */
package app.search2

import app.data.GuideLocation
import app.home2.ButtonInfo
import app.place.PlaceInfo
import app.place.PlaceResult

data class PoiV3(
    val id: String,
    val name: String,
    val x: Int,
    val y: Int,
    val addr: String? = null,
    val rnAddr: String? = null,
    val tel: String? = null,
    val distance: Int,
    val poiType: PlaceCategory2,
    val guideList: List<GuideLocation>? = null,
    val actionLink: String? = null,
    val placeUrl: String? = null,
    val favoriteCount: Int? = null,
    val btnInfo: ButtonInfo? = null,
    val badges: List<String>,
    val tags: List<String>,
    val attribute: StationAttribute? = null,
    val walkDistance: Int? = null,
    val walkDuration: Int? = null
) {
    /**
     * Prefers the road-name address and falls back to addr.
     */
    val addressTxt: String?
        get() = rnAddr ?: addr

    /**
     * Non-null only when attribute has a thumbnail; the result is placeUrl with a photo-list
     * fragment appended.
     */
    val galleryUrl: String?
        get() = if (attribute?.thumbnail != null) "$placeUrl#photoList?type=all" else null

    val thumbnail: String?
        get() = attribute?.thumbnail

    // Leading address words, each followed by a space; the end index is exclusive
    val siGuDong: String
        get() = buildString {
            (addr ?: rnAddr)?.split(" ")
                ?.takeIf { it.isNotEmpty() }
                ?.let { v -> v.subList(0, minOf(3, v.lastIndex)).map { append("${it} ") } }
        }

    fun getPlaceInfo(routeInfo: Boolean = false): PlaceInfo {
        val guide = guideList?.getOrNull(0)
        // Guide coordinates replace the place's own only when routeInfo is true and a first guide
        // exists.
        val x = if (routeInfo && guide != null) guide.x else this.x
        val y = if (routeInfo && guide != null) guide.y else this.y
        // A missing guide or flag becomes "*", but an empty flag passes through unchanged.
        val rpFlag = guide?.rpFlag ?: "*"
        return PlaceInfo(name, x, y, addr, rnAddr, tel, id, rpFlag)
    }

    fun toDetailPlaceInfo(): PlaceResult.Poi {
        // Always uses the place's own x/y; unlike getPlaceInfo, it also turns an empty rpFlag into
        // "*".
        val placeInfo = PlaceInfo(
            name, x, y, addr, rnAddr, tel, id, guideList?.getOrNull(0)?.rpFlag.orEmpty().ifEmpty { "*" }
        )
        return PlaceResult.Poi(placeInfo, this)
    }
}
