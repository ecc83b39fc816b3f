/*
 * Exposes three suspend operations, each forwarding one PrineVikService call through the inherited
 * executeWithRetry and returning the Result2 it yields.
 */
package business.drive

import app.common.RetryExecutor
import app.common2.Result2
import app.transaction2.ResumableTransaction
import app.transaction2.Transactions
import prinevik.api.PrineVikService
import data.transactions.TransactionsParams

class PrineVikUseCase(
    private val repository: PrineVikService
): RetryExecutor() {
    suspend fun startPrineVik(params: TransactionsParams): Result2<Transactions> {
        return executeWithRetry {
            repository.startPrineVik(params)
        }
    }

    suspend fun resumePrineVik(): Result2<ResumableTransaction> {
        return executeWithRetry {
            repository.resumePrineVik()
        }
    }

    /**
     * transId is passed through unchanged, with no checks here, so an empty id reaches the service
     * as is.
     */
    suspend fun endPrineVik(transId: String): Result2<Unit> {
        return executeWithRetry {
            repository.endPrineVik(transId)
        }
    }
}
