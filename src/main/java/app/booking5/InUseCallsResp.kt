/*
 * Gson maps the snake_case keys of one JSON object onto these immutable Kotlin properties, and
 * fills the nested Status, LandingType and ExtraField values when it parses the outer object.
 */
package app.booking5

import com.google.gson.annotations.SerializedName

data class InUseCallsResp(
    @SerializedName("id")
    val id: String,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("status")
    val status: Status,
    @SerializedName("landing_type")
    val landingType: LandingType,
    @SerializedName("landing_url")
    val landingUrl: String?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("create_at")
    val createdAt: String?,
    @SerializedName("contents")
    val contents: List<Any> = emptyList(),
    @SerializedName("details")
    val details: List<Any>,
    @SerializedName("extra_field")
    val extraField: ExtraField?,
    @SerializedName("update_at")
    val updatedAt: String?
) {
    data class ExtraField(
        @SerializedName("token")
        val token: String?
    )

    enum class LandingType {
        /**
         * Gson matches enum values by these exact strings, and a JSON value that matches neither
         * constant parses to null.
         */
        @SerializedName("APP_VIEW")
        APP_VIEW,
        @SerializedName("WEB_VIEW")
        WEB_VIEW
    }

    /**
     * Built from the nested status object, this pairs display data (the color string and an
     * optional icon URL) with the inUse flag.
     */
    data class Status(
        @SerializedName("name")
        val name: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("icon_url")
        val iconUrl: String?,
        @SerializedName("in_use")
        val inUse: Boolean
    )
}
