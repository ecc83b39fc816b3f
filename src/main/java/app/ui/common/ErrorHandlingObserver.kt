/*
 * Serves as an Rx observer for Observable, Single and Completable streams. Each emitted value or
 * single result goes to onApiSuccess, and errors go through hooks that subclasses can override.
 * onError ignores errors that arrive after disposal and logs the rest. It then passes a
 * GatewayException to onGatewayException and any other error to onNonGatewayException; if the hook
 * returns false, handleUnconsumedException runs. That default handler skips CancellationException
 * and shows the error's default message as a dialog when an unfinished Activity can be reached.
 * Otherwise it shows a toast through the static applicationContext, which must be set for the
 * toast to appear.
 */
package app.ui.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.error3.getDefaultMessage
import common.toast
import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util5.extractActivity
import app.util5.showSafely
import app.resources.provider.toast
import app.widget.errorDialog
import activityext.isFinishingOrDestroyed
import com.kakao.t.library.core.util.exception.GatewayException
import io.reactivex.SingleObserver
import timber.log.Timber
import java.util.concurrent.CancellationException

@Deprecated("rx 그만쓰세요.")
abstract class ErrorHandlingObserver<T : Any>(
    inContext: Context? = null
) : DisposableObserver<T>(), SingleObserver<T>, io.reactivex.CompletableObserver {

    abstract fun onApiSuccess(result: T)

    var context: Context? = inContext

    override fun onNext(result: T) {
        onApiSuccess(result)
    }

    override fun onSuccess(result: T) {
        onApiSuccess(result)
    }

    open fun onGatewayException(e: GatewayException): Boolean = false
    open fun onNonGatewayException(e: Throwable): Boolean = false

    open fun handleUnconsumedException(e: Throwable) {
        if (e is GatewayException) {
            Timber.w(e)
        }
        if (e is CancellationException) {
            return
        }

        // Falls back to the shared applicationContext, and when neither context is set, nothing is
        // shown.
        val context = this.context ?: applicationContext ?: return
        showToastOrDialog(e.getDefaultMessage(context, false))
    }

    protected fun showToastOrDialog(message: String, dismissListener: () -> Unit = {}) {
        // After a toast, dismissListener is called at once, so callers get the same completion
        // signal whether a dialog or a toast was used.
        if (!showDialog(message, dismissListener, context)) {
            applicationContext?.let { toast(it, message) }
            dismissListener()
        }
    }

    override fun onError(e: Throwable) {
        if (isDisposed) {
            return
        }
        Timber.w(e)
        if (e is GatewayException) {
            if (onGatewayException(e).not()) {
                handleUnconsumedException(e)
            }
        } else {
            if (onNonGatewayException(e).not()) {
                handleUnconsumedException(e)
            }
        }
    }
    override fun onComplete() {
    }

    companion object {

        @JvmStatic
        var applicationContext: Context? = null

        fun showDefaultErrorToast(t: Throwable) {
            if (t is CancellationException) {
                return
            }

            applicationContext?.let { context ->
                val message = t.getDefaultMessage(context, false)
                context.toast(message)
            }
        }

        // Activity가 살아 있으면 메인 스레드에서 에러 다이얼로그를 띄우고 true를 반환한다.
        private fun showDialog(
            message: String,
            dismissListener: () -> Unit,
            context: Context?
        ): Boolean {
            return when (context) {
                is Activity -> {
                    if (!context.isFinishingOrDestroyed()) {
                        // The method returns true as soon as the dialog is scheduled, and the
                        // dialog itself appears later on the main thread.
                        AndroidSchedulers.mainThread().createWorker().schedule {
                            showErrorDialog(context, message, dismissListener)
                        }
                        true
                    } else {
                        false
                    }
                }
                is ContextWrapper -> {
                    // Retries with the result of extractActivity, and a result that is not an
                    // Activity ends in false.
                    showDialog(message, dismissListener, context.extractActivity())
                }
                else -> {
                    false
                }
            }
        }

        private fun showErrorDialog(context: Activity, message: String, clearListener: () -> Unit) {
            context.errorDialog(message, clearListener).showSafely()
        }

    }
}
