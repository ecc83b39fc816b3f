/*
 * Helpers for debug logging and toasts; showCustomToastWhenResumed holds its toast until the
 * target activity's lifecycle is resumed.
 */
package teltevio.bridge

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.res4.TelteVioManager
import app.toast.showToast
import timber.log.Timber

/**
 * TelteVio 관련 토스트 및 디버그 로그 유틸리티.
 * 화면이 재개된 시점에 토스트를 표시하는 기능을 포함한다.
 */
class TelteVioToaster {

    fun debugToast(msg: String) {
        try {
            var finalMsg = msg
            // The frame at index 6 is appended as CALLER_LINE; shorter stacks log the message
            // alone, and exceptions are swallowed so logging does not throw to the caller.
            if (Thread.currentThread().stackTrace.size > 6) {
                Thread.currentThread().stackTrace[6].also { stackElement ->
                    finalMsg += (" , CALLER_LINE: (" + stackElement.fileName + ":" + stackElement.lineNumber) + ")"
                }
            }
            Timber.d("[TelteVio]$finalMsg")
        } catch (e: java.lang.Exception) {
        }
    }

    fun showCustomToastWhenResumed(
        targetActivity: AppCompatActivity? = null,
        message: Int
    ) {
        // 대상이 없으면 현재 바인딩된 Activity로 대체한다
        val target = targetActivity ?: TelteVioManager.boundActivityDelegate?.activity as? AppCompatActivity ?: return
        target.lifecycleScope.launchWhenResumed {
            target.showToast(message)
        }
    }

    fun showToast(activity: Activity, resId: Int) {
        activity.showToast(resId)
    }
}
