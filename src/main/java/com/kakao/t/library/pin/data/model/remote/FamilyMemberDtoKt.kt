/*
 * Maps a FamilyMemberDto to FamilyMember by copying the id, sleeping and user id as they are and
 * resolving each of the three strings against its enum's value property, with a default when
 * nothing matches.
 */
@file:JvmName("FamilyMemberDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.FamilyMember

fun FamilyMemberDto.toFamilyMember(): FamilyMember =
    FamilyMember(
        id = id,
        pinState = FamilyMember.PinState.values().firstOrNull {
            // An unmatched pin state, including one that differs only in case, becomes Locked
            // rather than throwing.
            it.value == pin_state
        } ?: FamilyMember.PinState.Locked,
        sleeping = sleeping,
        type = FamilyMember.FamilyMemberType.values().firstOrNull {
            // An unknown type falls back to Member.
            it.value == type
        } ?: FamilyMember.FamilyMemberType.Member,
        userId = user_id,
        userState = FamilyMember.UserState.values().firstOrNull {
            // An unknown user state falls back to Normal.
            it.value == user_state
        } ?: FamilyMember.UserState.Normal
    )
