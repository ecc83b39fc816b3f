/*
 * Converts the response DTO to ChangePrilaZaResponse by mapping each family member through
 * toFamilyMember, while id and name pass through unchanged.
 */
package com.kakao.t.library.pin.data.model.remote

import pinmodel.ChangePrilaZaResponse

fun ChangePrilaZaResponseDto.toChangePrilaZaResponse(): ChangePrilaZaResponse {
    return ChangePrilaZaResponse(
        family_members.map { it.toFamilyMember() },
        id, name
    )
}
