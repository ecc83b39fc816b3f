package app.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so either may be missing.
 */
data class DriveResource(
    @c_2("name")
    val name: String? = null,
    @c_2("url")
    val url: String? = null
)
