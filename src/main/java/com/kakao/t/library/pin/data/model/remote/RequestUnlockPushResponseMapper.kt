/*
 * Copies family_id and requested unchanged into a new UnlockPushInfo; JvmName names the class Java
 * callers see.
 */
@file:JvmName("RequestUnlockPushResponseDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.UnlockPushInfo

fun RequestUnlockPushResponseDto.toRequestUnlockPushResponse(): UnlockPushInfo {
    return UnlockPushInfo(
        family_id = family_id,
        requested = requested
    )
}
