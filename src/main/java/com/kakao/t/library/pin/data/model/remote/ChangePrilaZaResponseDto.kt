/*
 * Response record holding an id, a name and a list of family member DTOs.
 */
package com.kakao.t.library.pin.data.model.remote

data class ChangePrilaZaResponseDto(
    val family_members: List<FamilyMemberDto>,
    val id: Int,
    val name: String
)
