package app.solbelio.data

/**
 * Only OK carries a bookingId; a failed request may have a null server message.
 */
sealed class SignedTurnOnVerifyState {
    // 검증 중 상태
    object SignedTurnOnVerifyPending : SignedTurnOnVerifyState()
    // 검증 성공
    data class SignedTurnOnVerifyOK(val bookingId: Long): SignedTurnOnVerifyState()
    // 검증 실패
    data class Unsigned(val nomore: Boolean): SignedTurnOnVerifyState()
    // 요청 실패
    data class SignedTurnOnVerifyFailed(val serverMsg: String?): SignedTurnOnVerifyState()
}
