/*
 * Maps between UserDto and User field by field. Only country_code changes type, between text and
 * integer. Loyalty goes through its own mappers and stays null when absent.
 */
@file:JvmName("UserDtoKt")

package com.kakao.t.library.user.data.model.remote

import app.car2.User

/**
 * A bad code is lost on a round trip: "x" becomes 82 here, and toUserDto sends it back as "82".
 */
fun UserDto.toUser(): User = User(
    id = id,
    name = name,
    email = email,
    // Non-numeric country codes fall back to 82
    country_code = country_code.toIntOrNull() ?: 82,
    phone = phone,
    device_identity = device_identity,
    state = state,
    created_at = created_at,
    locale = locale,
    profile_image = profile_image,
    thumbnail_image = thumbnail_image,
    loyalty = loyalty?.toLoyalty(),
    profileBackgroundColor = profile_background_color,
    uid = uid,
    tUserName = tuser_name
)

/**
 * Reverses toUser. The integer country code is turned back into text with toString, so 1 becomes
 * "1".
 */
fun User.toUserDto(): UserDto = UserDto(
    id = id,
    name = name,
    email = email,
    country_code = country_code.toString(),
    phone = phone,
    device_identity = device_identity,
    state = state,
    created_at = created_at,
    locale = locale,
    profile_image = profile_image,
    thumbnail_image = thumbnail_image,
    loyalty = loyalty?.toLoyaltyDto(),
    profile_background_color = profileBackgroundColor,
    uid = uid,
    tuser_name = tUserName
)
