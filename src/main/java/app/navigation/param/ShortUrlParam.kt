package app.navigation.param

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds one non-null url; its format is not checked here.
 */
data class ShortUrlParam(
    @c_2("url")
    val url: String
)
