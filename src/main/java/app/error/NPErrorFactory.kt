/*
 * Builds NPError values from a raw code string or from an ErrorDetails, mapping any code not found
 * in ErrorCode to C001 and filling missing display text with defaults. The ErrorCode overload and
 * the network, prefer and unknown helpers all go through the string-code createNPError. Only
 * details with codes R20011, R20012 or R20013 get a Notice parsed from their extra map.
 */
package app.error

import app.error2.ErrorDetails
import com.brisavik.navi.drive.sdk.domain.model.NPError

fun createNPError(
    code: String?,
    displayCodeName: String? = null,
    msg: String? = null,
    tagMsg: String? = null
): NPError {
    val finalMsg = msg ?: "일시적인 오류가 발생했습니다.\n잠시 후 다시 시도해주세요."
    // Both display fields end up non-null because the tag message falls back to the final message.
    val finalTagMsg = tagMsg ?: finalMsg

    // A null or unmatched code yields C001, so code "X9" gives displayCodeName "C001" unless a
    // name is passed.
    val errorCode = ErrorCode.values().firstOrNull { it.code == code } ?: ErrorCode.C001

    return NPError(
        code = errorCode,
        displayCodeName = displayCodeName ?: errorCode.code,
        displayMsg = finalMsg,
        displayTagMsg = finalTagMsg,
        extra = null
    )
}

fun createNPError(
    errorCode: ErrorCode,
    msg: String? = null,
    tagMsg: String? = null
): NPError = createNPError(errorCode.code, msg = msg, tagMsg = tagMsg)

fun createNetworkError(): NPError {
    return createNPError(
        code = ErrorCode.C002.code
    )
}

fun createPreferError(name: String): NPError {
    return createNPError(
        code = ErrorCode.P001.code,
        msg = "위치가 변경되어 '" + name + "'로 안내할 수 없습니다. '내비추천'으로 안내를 시작할까요?"
    )
}

fun createUnknownError(): NPError {
    return createNPError(
        code = ErrorCode.C001.code
    )
}

fun ErrorDetails.toNPError(): NPError {
    val errorCode = this.code.toNPErrorCode()
    return NPError(
        code = errorCode,
        displayCodeName = if (errorCode == ErrorCode.C001) this.code else errorCode.code,
        displayMsg = msg ?: "Unknown Error",
        displayTagMsg = tagMsg ?: "Unknown Error",
        extra = this.toNotice()
    )
}

fun String.toNPErrorCode(): ErrorCode {
    return ErrorCode.entries.find { it.code == this } ?: ErrorCode.C001
}

private fun ErrorDetails.toNotice(): Notice? =
    if (code == ErrorCode.R20011.code || code == ErrorCode.R20012.code || code == ErrorCode.R20013.code)
        parseNotice(this) else null

private fun parseNotice(knError: ErrorDetails): Notice.NoticeItem? {
    // A non-map extra gives no notice, and missing or mistyped keys default to "" or 0.
    val extra = knError.extra as? Map<*, *> ?: return null

    return Notice.NoticeItem(
        title = extra["title"] as? String ?: "",
        desc = extra["desc"] as? String ?: "",
        code = extra["code"] as? String ?: "",
        startTime = extra["start_time"] as? String ?: "",
        endTime = extra["end_time"] as? String ?: "",
        posX = extra["pos_x"] as? Int ?: 0,
        posY = extra["pos_y"] as? Int ?: 0,
        tagMessage = knError.tagMsg ?: ""
    )
}
