package app.service

import android.net.Uri
import app.bootstrap.ServerUrls

/**
 * Server result codes compared as strings, so "500" here is a response code, not an HTTP status
 * object.
 */
object ServiceConstants {
    // error code
    const val CODE_DUPLICATED_CAR_ERROR: String = "4002"
    const val CODE_TIME_OUT_ERROR: String = "500"

    const val CODE_REQUEST_EXIT_AGAIN: String = "91000002" // 재접수 단말처리요망
    const val CODE_VALET_PICK_CANCELED: String = "91000009" // 발렛픽업 취소 에러
    const val CODE_VALET_PICK_CHANGE_PAYMENT_ERROR: String = "406" // 발렛픽업 희망시간 변경 과금금액 확인불가 에러

    const val CODE_VALET_RESERVATION_PAYMENT_ERROR: String = "91000004" // 발렛 픽업 예약전화 요금시스템오류
    /**
     *가맹점 재등록 대기중(취소에러)
     */
    const val CODE_VALET_PASS_CANCEL_REGISTER_FAIL: String = "91000008"
    const val CODE_VALET_PASS_REGISTER_AGAIN : String= "92000001"

    val CALL_PREFIX: String = "tel:"
    /**
     * Uri.encode percent-encodes the '#' so it is not read as the start of a URI fragment when
     * appended after "tel:".
     */
    val CALLER_ID_RESTRICTION_PREFIX = Uri.encode("*23#")

    /**
     * Getter reads ServerUrls.SERVICE_URL on every access instead of once at object creation.
     */
    val REVIEW_URL : String
        get() = ServerUrls.SERVICE_URL + "/review/?id="
}
