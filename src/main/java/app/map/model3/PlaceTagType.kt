/*
 * Gson-mapped place tag holding optional display text and color strings.
 */
package app.map.model3

import com.google.gson.annotations.SerializedName

data class PlaceTagType(
    @SerializedName("text") val text: String? = null,
    @SerializedName("color") val color: String? = null
)
