package teltevio.bridge

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.res4.TelteVioManager
import app.res4.StringRes
import teltevio.recognition.usecase.ProcessingStateSetter

/**
 * 마이크 권한 요청을 담당하는 컨트롤러.
 * [TelteVioManager]의 delegate를 통해 런타임 권한을 요청한다.
 * 권한 거부/오류 시 사용자 피드백을 표시한다.
 */
class MicPermissionController(
    private val setIsProcessingUseCase: ProcessingStateSetter,
) {
    /**
     * 마이크 녹음 권한을 요청한다.
     * @param activity 권한 요청을 수행할 Activity
     * @param permissions 요청할 권한 문자열 배열
     * @param permissionGranted 권한 허용 시 콜백
     * @param permissionDenied 권한 거부 시 콜백 (기본: 사용자 안내 다이얼로그/토스트 표시)
     */
    fun checkRecordPermission(
        activity: Activity,
        permissions: Array<String>,
        permissionGranted: () -> Unit,
        permissionDenied: (Array<String>?, Boolean) -> Unit = { _, criticalErrorOccurred ->
            if (criticalErrorOccurred) {
                // A critical error shows the permission dialog, while a plain denial only shows a
                // toast. Either way this default clears the processing flag, so a caller's own
                // handler must clear it too.
                TelteVioManager.delegate.showDialogCheckPermission(activity, StringRes.teltevio_msg_permission_mic)
            } else {
                TelteVioManager.showCustomToastWhenResumed(
                    if (!activity.isDestroyed && !activity.isFinishing && activity is AppCompatActivity) {
                        // A destroyed, finishing or non-AppCompat activity is never handed over.
                        // Null is passed instead.
                        activity
                    } else {
                        null
                    },
                    StringRes.teltevio_msg_permission_denied_mic
                )
            }
            setIsProcessingUseCase(false)
        }
    ) {
        TelteVioManager.delegate.requestPermissions(
            permissions,
            permissionGranted,
            permissionDenied
        )
    }
}
