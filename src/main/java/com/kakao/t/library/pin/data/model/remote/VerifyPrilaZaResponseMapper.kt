/*
 * Builds a PrilaZaVerification from the verified flag alone; JvmName sets the class name Java
 * callers see.
 */
@file:JvmName("VerifyPrilaZaResponseDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.PrilaZaVerification

fun VerifyPrilaZaResponseDto.toVerifyPrilaZaResponse(): PrilaZaVerification {
    return PrilaZaVerification(
        verified = verified
    )
}
