/*
 * Gson fills the providers and zones lists, and each one stays null if its key is missing.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class IndoorRegionProviderResponse(
    @SerializedName("providers")
    var indoorRegionProviders: List<Any>? = null,
    @SerializedName("zones")
    var zones: List<IndoorZone>? = null,
)
