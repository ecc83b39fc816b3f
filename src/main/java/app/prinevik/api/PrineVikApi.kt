/*
 * Retrofit interface for tracker transactions: startPrineVik posts parameters to open one,
 * endPrineVik closes one by the id in its path, and resumePrineVik fetches a resumable
 * transaction.
 */
package app.prinevik.api

import data.transactions.TransactionsParams
import data.transactions.TransactionsResp
import data.transactions.TransactionsResumableResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PrineVikApi {
    @POST("/api/v1/navi/tracker/transactions")
    suspend fun startPrineVik(@Body params: TransactionsParams): TransactionsResp

    @POST("/api/v1/navi/tracker/transactions/{transId}/close")
    suspend fun endPrineVik(@Path("transId") transId: String)

    @GET("/api/v1/navi/tracker/transactions/resumable")
    suspend fun resumePrineVik(): TransactionsResumableResp
}
