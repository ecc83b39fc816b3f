/*
 * Pairs an optional name with an optional URL, both null when absent.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class DriveResource(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("url")
    val url: String? = null
)
