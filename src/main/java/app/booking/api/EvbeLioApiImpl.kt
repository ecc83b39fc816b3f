package app.booking.api

import app.evbelio.BookmarkEvbeLioResp
import app.evbelio.ElectroRechargeRequest
import app.evbelio.ElectroRechargeResp
import app.evbelio.ElectroReviewRequest
import app.evbelio.ElectroReviewRequestResp
import app.evbelio.EvbeLioReviewResp
import app.evbelio.EvbeLioReviewSummaryResp
import api.retrofit.EvbeLioApi as EvbeLioService

/**
 * The composite screens' electro calls, each handed to the retrofit service as it is; network and
 * parsing exceptions reach the caller.
 */
class EvbeLioApiImpl(
    private val service: EvbeLioService
) : EvbeLioApi {

    override suspend fun putChargingStop(id: String) {
        service.putChargingStop(id)
    }

    override suspend fun putRecharge(prePayId: Int): ElectroRechargeResp =
        service.putReCharge(ElectroRechargeRequest(pickId = prePayId))

    // Bookmarks are asked in WGS84, like the electro screens' own bookmark calls.
    override suspend fun getBookmarkElectroStations(): List<BookmarkEvbeLioResp> =
        service.getBookmarkElectroStations("WGS84")

    override suspend fun getEvbeLioReviewSummary(stationId: Int): EvbeLioReviewSummaryResp =
        service.getEvbeLioReviewSummary(stationId)

    override suspend fun getEvbeLioReviews(stationId: Int, lastId: Int): List<EvbeLioReviewResp> =
        service.getEvbeLioReviews(stationId, lastId)

    override suspend fun postEvbeLioReviews(request: ElectroReviewRequest): ElectroReviewRequestResp =
        service.postEvbeLioReviews(request)
}
