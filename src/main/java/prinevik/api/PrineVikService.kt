/*
 * Declares suspend operations that start a PrineVik from TransactionsParams, end one by
 * transaction id, and resume a resumable transaction.
 */
package prinevik.api

import app.transaction2.ResumableTransaction
import app.transaction2.Transactions
import data.transactions.TransactionsParams

interface PrineVikService {
    suspend fun startPrineVik(
        params: TransactionsParams
    ): Transactions

    suspend fun endPrineVik(
        transId: String
    )

    suspend fun resumePrineVik(): ResumableTransaction
}
