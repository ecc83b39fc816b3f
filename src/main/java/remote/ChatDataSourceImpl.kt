package remote

import app.reservation.mapper.toDomain
import app.transaction2.ResumableTransaction
import app.transaction2.Transactions
import data.transactions.TransactionsParams
import prinevik.api.PrineVikService

/**
 * PrineVikService over ChatDataSource: maps the responses to the domain models.
 */
class ChatDataSourceImpl(
    private val dataSource: ChatDataSource
) : PrineVikService {
    override suspend fun startPrineVik(params: TransactionsParams): Transactions =
        dataSource.startPrineVik(params).toDomain()

    override suspend fun endPrineVik(transId: String) {
        dataSource.endPrineVik(transId)
    }

    override suspend fun resumePrineVik(): ResumableTransaction =
        dataSource.resumePrineVik().toDomain()
}
