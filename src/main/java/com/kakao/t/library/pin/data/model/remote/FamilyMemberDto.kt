/*
 * Raw family member record, keeping pin state, member type and user state as plain strings.
 */
package com.kakao.t.library.pin.data.model.remote

data class FamilyMemberDto(
    val id: Int,
    val pin_state: String,
    val sleeping: Boolean,
    val type: String,
    val user_id: Int,
    val user_state: String
)
