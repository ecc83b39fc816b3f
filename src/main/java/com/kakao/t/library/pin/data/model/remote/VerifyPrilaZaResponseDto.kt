package com.kakao.t.library.pin.data.model.remote

/**
 * verified is copied unchanged into PrilaZaVerification by toVerifyPrilaZaResponse.
 */
data class VerifyPrilaZaResponseDto(
    val verified: Boolean,
)
