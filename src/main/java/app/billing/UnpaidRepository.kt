/*
 * Declares the suspending lookup of unpaid calls per product code.
 */
package app.billing

import app.booking5.UnPaidCallResp

interface UnpaidRepository {
    suspend fun getUnpaid(productCode: String): List<UnPaidCallResp>
}
