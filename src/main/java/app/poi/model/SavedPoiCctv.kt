/*
 * Gson-mapped wrapper that reads its CCTV list from the JSON key items.
 */
package app.poi.model

import com.google.gson.annotations.SerializedName

data class SavedPoiCctv(
    @SerializedName("items")
    val items: List<PoiCctv>
)
