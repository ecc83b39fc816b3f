package remote

import app.prinevik.api.PrineVikApi
import data.transactions.TransactionsParams
import data.transactions.TransactionsResp
import data.transactions.TransactionsResumableResp

/**
 * Remote source of the business-drive tracker transactions: hands each call to PrineVikApi and
 * returns the raw responses.
 */
class ChatDataSource(
    private val api: PrineVikApi
) {
    suspend fun startPrineVik(params: TransactionsParams): TransactionsResp = api.startPrineVik(params)

    suspend fun endPrineVik(transId: String) {
        api.endPrineVik(transId)
    }

    suspend fun resumePrineVik(): TransactionsResumableResp = api.resumePrineVik()
}
