package app.pass.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Property names match the serialized keys given in each annotation.
 */
data class PassGuideResp(
    @c_2("guide_type") val guide_type: String,
    @c_2("title") val title: String,
    @c_2("body") val body: String,
    @c_2("icon") val icon: String,
)
