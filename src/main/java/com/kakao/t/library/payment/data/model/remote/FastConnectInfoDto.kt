/*
 * Pairs a display flag with a nested Detail record of account values; card_count is held as a
 * String, not a number.
 */
package com.kakao.t.library.payment.data.model.remote

data class FastConnectInfoDto(
    val show_fast_connected: Boolean,
    val info: Detail
) {
    data class Detail(
        val app_connected: Boolean,
        val card_count: String,
        val pay_user: Boolean
    )
}
