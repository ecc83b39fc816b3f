/*
 * Validates a search keyword and checks KATEC coordinates against fixed bounds.
 * checkQueryValidation tests the keyword against ordered rules and takes the localized title and
 * message from string resources. It then packs them, with flags derived from them, into a
 * QueryValidationResult.
 */
package app.util2

import android.content.Context
import app.config.server.QueryValidationResult
import app.config.server.QueryValidationType
import resources.ToastStrings

/** チェックする検索キーワードの最大長 */
const val QUERY_MAX_LENGTH = 100

/**
 * queryのエラーチェックを簡易的に実行する
 */
fun checkQueryValidation(context: Context, query: String?): QueryValidationResult {
    var errorTitle: String
    var errorMessage: String
    var type: QueryValidationType = QueryValidationType.UNKNOWN

    // Branches are checked in order and the first match wins; for example, a 120-character query
    // containing "{" reports OVER_FLOW, not INVALID_CHAR.
    when {
        query.isNullOrEmpty() -> {
            // Empty
            errorTitle = context.getString(ToastStrings.toast_title_empty_keyword)
            errorMessage = context.getString(ToastStrings.toast_msg_empty_keyword)
            type = QueryValidationType.EMPTY
        }

        query.length > QUERY_MAX_LENGTH -> {
            // Over FlOw
            errorTitle = context.getString(ToastStrings.toast_title_keyword_length)
            errorMessage = context.getString(ToastStrings.toast_msg_keyword_length)
            type = QueryValidationType.OVER_FLOW
        }

        query.contains("\n") -> {
            // invalid char
            errorTitle = context.getString(ToastStrings.toast_title_keyword_invalid)
            errorMessage = context.getString(ToastStrings.toast_msg_keyword_line_breack)
            type = QueryValidationType.INVALID_CHAR
        }

        query.contains("{") || query.contains("}") -> {
            // invalid char
            errorTitle = context.getString(ToastStrings.toast_title_keyword_invalid)
            errorMessage = context.getString(ToastStrings.toast_msg_keyword_invalid)
            type = QueryValidationType.INVALID_CHAR
        }

        else -> {
            // query: ValidQuery
            errorTitle = ""
            // A valid query keeps type UNKNOWN and empty strings, which the flags below rely on.
            errorMessage = ""
        }
    }

    // QueryValidationResultの取得
    // 入力文字数を表示するかどうか
    val toastQueryLengthMsg: Boolean =
        errorMessage == context.getString(ToastStrings.toast_msg_keyword_length)
    // True only for the valid branch, where both strings are empty.
    val isQueryError = errorTitle.isEmpty() && errorMessage.isEmpty()
    // True only in the length branch, found by comparing the message text. The query is non-null
    // there because the empty check runs first.
    val isCount = toastQueryLengthMsg && query != null

    return QueryValidationResult(
        errorTitle,
        errorMessage,
        isQueryError,
        isCount,
        type
    )
}

/**
 * KATEC座標が範囲外かどうかのチェック
 *
 * x が 0〜800000、y が 0〜1200000 の範囲を超える場合はエラーとして判定
 */
fun isOutOfRangeKatec(x: Int, y: Int): Boolean {

    // Bounds are inclusive: x = 800000 is in range, while 800001 or -1 is out.
    if (x < 0 || x > 800000) {
        return true
    }
    if (y < 0 || y > 1200000) {
        return true
    }

    return false
}
