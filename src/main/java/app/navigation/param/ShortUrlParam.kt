/*
 * Wraps a single URL so Gson serializes it under the key url.
 */
package app.navigation.param

import com.google.gson.annotations.SerializedName

data class ShortUrlParam(
    @SerializedName("url")
    val url: String
)
