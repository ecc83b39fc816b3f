package com.kakao.t.library.user.data.model.remote

/**
 * A registered car as the user API returns it; field names follow the JSON keys.
 */
data class CarDto(
    val id: String,
    val model: ModelDto?,
    val display_name: String?,
    val transmission_type: String?,
    val seater: Int?,
    val number: String?,
    val image_url: String?,
    val identity_verified: Boolean,
    val error: ErrorDto?,
    val no_model: Boolean?,
    val sub_display_name: String?
) {
    data class ModelDto(
        val id: String,
        val manufacturer: ManufacturerDto
    )

    data class ManufacturerDto(
        val id: String,
        val name: String,
        val mycar_logo: String?
    )

    data class ErrorDto(
        val message: String,
        val code: ErrorCode
    )

    enum class ErrorCode {
        INFO,
        NUMBER
    }
}
