/*
 * Declares fetching tip amount choices for a call and paying a tip.
 */
package app.payment5

import payment3.PayTipInfo

interface TipApi {
    suspend fun getAmountList(productCode: String, callId: String, tipType: String?): List<Int>
    suspend fun payTip(info: PayTipInfo)
}
