/*
 * Loads in/out logs for a KATEC position and routes the response through ApiResultHandler. On
 * success, ParkingListResultHandler receives the view model, continuation and startCarSelection
 * flag; the errorTrueHandler path resumes the continuation with false.
 */
package parking.home.ui

import app.parking.tracking2.ApiResultHandler
import kotlinx.coroutines.CancellableContinuation

/**
 * 주차장 데이터 로드
 */
internal suspend fun ParkingHomeViewModel.loadParkingLots(
    katecX: Int,
    katecY: Int,
    continuation: CancellableContinuation<Boolean>,
    startCarSelection: Boolean
) {
    val response = inOutLogsUseCase.invoke(katecX, katecY)
    // The continuation is shared by every handler, so whichever path runs is the one that resumes
    // the caller waiting on it.
    ApiResultHandler.handleApi(
        response = response,
        successHandler = ParkingListResultHandler(this, continuation, startCarSelection),
        errorFalseHandler = ResumeFalseOnErrorHandler(continuation),
        errorTrueHandler = { e -> errorFalseHandler(continuation, e) },
    )
}
