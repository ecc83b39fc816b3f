/*
 * Submits a score for a transaction through the ETC service and returns any thrown exception as a
 * failed Result.
 */
package app.guidance

import app.remote.EtcService
import app.parking9.ReviewResp
import app.route7.ReviewReq

class EtcReviewSubmitter(private val etcService: EtcService) {
    suspend operator fun invoke(transId: String, score: Int): Result<ReviewResp> =
        runCatching {
            // The same transId fills both id fields of the request.
            etcService.review(
                "NAVI", "NAVI_CHECKIN",
                ReviewReq(transId, transId, score)
            )
        }
}
