/*
 * Holds a user record as sent by the remote side, with snake_case field names; toUser and
 * toUserDto convert it to and from User.
 */
package com.kakao.t.library.user.data.model.remote

import org.threeten.bp.ZonedDateTime

/**
 * Of the nullable fields, only profile_background_color has a default, so callers may omit it.
 */
data class UserDto(
    val id: String,
    val name: String?,
    val email: String?,
    val country_code: String,
    val phone: String,
    val device_identity: String,
    val state: String,
    val created_at: ZonedDateTime,
    val locale: String,
    val profile_image: String?,
    val thumbnail_image: String?,
    val loyalty: LoyaltyDto?,
    val profile_background_color: String? = null,
    val uid: String?,
    val tuser_name: String?
)
