/*
 * Logs a route request error and records it in crash reporting and a performance trace, then shows
 * it in the error bottom sheet. The user's answer is mapped by error code to a FinishResult handed
 * to the caller's listener. The positive button always yields a result, while cancel and back
 * yield one only for the listed codes.
 */
package drive.view.dialog

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.analytics3.PerformanceMetrics
import app.drive.theme2.CrashReporter
import app.error.ErrorCode
import com.brisavik.navi.drive.sdk.domain.model.NPError

object NPErrorDialogs {

/**
 * Same mapping as resolveErrorStateOrNull; used for back.
 */
private fun resolveErrorState(npError: NPError): FinishResult? {
    return resolveErrorStateOrNull(npError)
}

/**
 * Unlisted codes give null, and the caller then skips the listener; for example, R20415 gives
 * DialogOk here.
 */
private fun resolveErrorStateOrNull(npError: NPError): FinishResult? {
    when(npError.code) {
        ErrorCode.R20415 -> return FinishResult.DialogResult.DialogOk
        ErrorCode.R20011,
        ErrorCode.R20012,
        ErrorCode.R20013 -> return FinishResult.StopRouteResult
        ErrorCode.C1000 -> return FinishResult.StopRouteResult
        ErrorCode.P001 -> return FinishResult.RetryResult.RetryAgain
        else -> {}
    }
    return null
}

/**
 * Used for the positive button; every unlisted code ends the route, while R20415 gives
 * DialogCancel here and C1000 gives NavigateToTruckSettingResult.
 */
private fun resolveErrorStateWithDefault(npError: NPError): FinishResult {
    when(npError.code) {
        ErrorCode.R20415 -> return FinishResult.DialogResult.DialogCancel
        ErrorCode.R20011,
        ErrorCode.R20012,
        ErrorCode.R20013 -> return FinishResult.IgnoreResult
        ErrorCode.C1000 -> return FinishResult.NavigateToTruckSettingResult
        ErrorCode.P001 -> return FinishResult.RetryResult.RetryOk
        else -> {}
    }
    return FinishResult.StopRouteResult
}

/**
 * 경로요청 에러 대화상자 노출
 *
 */
internal fun showNPErrorDialog(
    fm: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    npError: NPError,
    errorResultListener: (FinishResult) -> Unit,
) {
    try {
        PerformanceMetrics.metricStart(PerformanceMetrics.metricRequestRoute)

        CrashReporter.run {
            log("showNPErrorDialog npError = $npError")
            recordException(Exception("KNSDK Error, $npError"))
        }

        // The trace started just above is stopped right away, with the error code and message
        // attached as attributes.
        PerformanceMetrics.metricRequestRoute.apply {
            trace.putAttribute("result_request_route_error_code", npError.code.toString())
            trace.putAttribute("result_request_route_error_message", npError.displayMsg)
            PerformanceMetrics.metricStop(this)
        }

        DriveErrorBottomSheetFragment.show(
            fm = fm,
            lifecycleOwner = lifecycleOwner,
            npError = npError,
            onClickPositive = { errorResultListener(resolveErrorStateWithDefault(npError)) },
            onClickNegative = { resolveErrorStateOrNull(npError)?.let { errorResultListener(it) } },
            onBack = { resolveErrorState(npError)?.let { errorResultListener(it) } }
        )

    } catch (e: Exception) {
        // Any exception, including one from showing the sheet, is printed, and the route is then
        // ended through the listener.
        e.printStackTrace()
        errorResultListener(FinishResult.StopRouteResult)
    }
}
}
