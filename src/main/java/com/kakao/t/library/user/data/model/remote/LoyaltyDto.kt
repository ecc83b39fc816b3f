package com.kakao.t.library.user.data.model.remote

import app.car2.Loyalty
import org.threeten.bp.ZonedDateTime

/**
 * The user's loyalty grade as the user API returns it; the acquisition time is ISO-8601 text.
 */
data class LoyaltyDto(
    val grade_code: String,
    val grade_name: String,
    val icon_image_url: String,
    val last_acquisition_at: String?,
)

fun LoyaltyDto.toLoyalty(): Loyalty = Loyalty(
    gradeCode = grade_code,
    gradeName = grade_name,
    iconImageUrl = icon_image_url,
    lastAcquisitionAt = last_acquisition_at?.let { ZonedDateTime.parse(it) },
)

fun Loyalty.toLoyaltyDto(): LoyaltyDto = LoyaltyDto(
    grade_code = gradeCode,
    grade_name = gradeName,
    icon_image_url = iconImageUrl,
    last_acquisition_at = lastAcquisitionAt?.toString(),
)
