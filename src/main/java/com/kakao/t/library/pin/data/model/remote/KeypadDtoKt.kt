/*
 * Copies a KeypadDto field for field into KeypadInfo, passing the same key list along.
 */
@file:JvmName("KeypadDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.KeypadInfo

fun KeypadDto.toKeypad(): KeypadInfo =
    KeypadInfo(
        session_key = session_key,
        keys = keys,
        public_key = public_key
    )
