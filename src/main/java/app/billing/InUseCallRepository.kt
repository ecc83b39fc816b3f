/*
 * Declares the suspending lookup of in-use calls per product code.
 */
package app.billing

import app.booking5.InUseCallsResp

interface InUseCallRepository {
    suspend fun inUseCalls(productCode: String): List<InUseCallsResp>
}
