/*
 * Declares suspend calls for electric charging stations: stopping a charge, recharging, listing
 * bookmarked stations, reading a review summary, reading reviews after a lastId, and posting a
 * review.
 */
package app.booking.api

import app.evbelio.BookmarkEvbeLioResp
import app.evbelio.ElectroReviewRequest
import app.evbelio.ElectroReviewRequestResp
import app.evbelio.ElectroRechargeResp
import app.evbelio.EvbeLioReviewResp
import app.evbelio.EvbeLioReviewSummaryResp

interface EvbeLioApi {
    /**
     * Stopping takes a String id, while recharging takes an Int prepay id.
     */
    suspend fun putChargingStop(id: String)

    suspend fun putRecharge(prePayId: Int): ElectroRechargeResp

    // 충전소 즐겨찾기 리스트
    suspend fun getBookmarkElectroStations(): List<BookmarkEvbeLioResp>

    // 충전소 리뷰 요약
    suspend fun getEvbeLioReviewSummary(
        stationId: Int
    ): EvbeLioReviewSummaryResp

    // 충전소 리뷰 조회
    suspend fun getEvbeLioReviews(
        stationId: Int,
        lastId: Int,
    ): List<EvbeLioReviewResp>

    // 충전소 리뷰 등록
    suspend fun postEvbeLioReviews(
        request: ElectroReviewRequest
    ): ElectroReviewRequestResp

}
