package app.booking5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only contents has a default; every other property, including details, must be passed when
 * constructing, and only the types marked nullable accept null.
 */
data class InUseCallsResp(
    @c_2("id")
    val id: String,
    @c_2("product_code")
    val productCode: String,
    @c_2("title")
    val title: String,
    @c_2("type")
    val type: String,
    @c_2("status")
    val status: Status,
    @c_2("landing_type")
    val landingType: LandingType,
    @c_2("landing_url")
    val landingUrl: String?,
    @c_2("is_active")
    val isActive: Boolean,
    @c_2("create_at")
    val createdAt: String?,
    @c_2("contents")
    val contents: List<Any> = emptyList(),
    @c_2("details")
    val details: List<Any>,
    @c_2("extra_field")
    val extraField: ExtraField?,
    @c_2("update_at")
    val updatedAt: String?
) {
    data class ExtraField(
        @c_2("token")
        val token: String?
    )

    /**
     * Each constant carries its own name as the annotation value.
     */
    enum class LandingType {
        @c_2("APP_VIEW")
        APP_VIEW,
        @c_2("WEB_VIEW")
        WEB_VIEW
    }

    data class Status(
        @c_2("name")
        val name: String,
        @c_2("color")
        val color: String,
        @c_2("icon_url")
        val iconUrl: String?,
        @c_2("in_use")
        val inUse: Boolean
    )
}
