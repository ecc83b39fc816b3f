/*
 * Reacts to listening-binder events by logging to the logger and Crashlytics, showing toasts and
 * changing TelteVioManager state. Stream-reset errors and authorization failures both check token
 * validity: an expired access token triggers refreshAccessToken, while an expired refresh token
 * only shows a message. Any other error tears the binding down through the delegate callback and
 * resetBinder. onStopListen unbinds only while the token is valid, and onMicUnavailable acts only
 * when record-audio permission is granted.
 */
package teltevio.binding

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.res4.TelteVioManager
import app.res4.StringRes
import app.speech.RecognitionState
import auth.session.AuthResult
import auth.session.TokenValidity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.util.ExceptionManager
import com.brisavik.navi.lib.teltevio.util.TelteVioException
import navi.teltevio.teltevioLogger

/**
 * Being open lets subclasses override single handlers, and context is used only for the microphone
 * permission check.
 */
open class TelteVioListener(private val context: Context) : TelteVioListeningBinder.EventListener {
    private fun refreshAccessToken() {
        // Asks TelteVioManager to refresh the access token and handles the result in a callback.
        // Only a Failure result reaches the user, as a general error toast plus a recorded
        // non-fatal exception; Idle and Received are ignored.
        TelteVioManager.refreshKakaoAccessToken { result ->
            teltevioLogger.i("refreshKakaoAccessToken check Token State result: $result")
            FirebaseCrashlytics.getInstance().log("refreshKakaoAccessToken check Token State result: $result")
            when (result) {
                is AuthResult.Failure -> {
                    TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_general)
                    FirebaseCrashlytics.getInstance().recordException(TelteVioException("refreshKakaoAccessToken teltevio_msg_error_general"))
                }
                AuthResult.Idle -> {}
                is AuthResult.Received -> {}
            }
        }
    }

    override fun onError(e: Exception) {
        teltevioLogger.e(e, "OnCheckCallback.onError")
        FirebaseCrashlytics.getInstance().log("OnCheckCallback.onError ${e.message}")

        // A stream reset is not treated as an unbind. Depending on token validity it may refresh
        // or warn, then it returns before the teardown in the else branch, and any other validity
        // shows nothing.
        if (e is ExceptionManager.ErrorStreamResetException) {
            teltevioLogger.d("onError ErrorStreamResetException error skip")
            FirebaseCrashlytics.getInstance().log("onError ErrorStreamResetException error skip")
            val validity = TelteVioManager.checkKakaoAcessToken()
            if (validity == TokenValidity.EXFIRED_ACCESS_TOKEN) {
                TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_token_try_refresh)
                FirebaseCrashlytics.getInstance().recordException(TelteVioException("onError teltevio_msg_error_token_try_refresh"))
                refreshAccessToken()
            } else if (validity == TokenValidity.EXFIRED_REFRESH_TOKEN) {
                TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_token_expire)
                FirebaseCrashlytics.getInstance().recordException(TelteVioException("onError teltevio_msg_error_token_expire"))
            }
            return
        } else {
            // NOT EXPECTED ERROR CASE
            TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_unbind)
            // Notifies the bound delegate's callback, if there is one, before resetBinder is
            // called.
            TelteVioManager.boundActivityDelegate?.callback?.onBindFailed(e)
            TelteVioManager.resetBinder()

            FirebaseCrashlytics.getInstance().recordException(TelteVioException("onError teltevio_msg_error_unbind"))
        }
    }

    override fun onStartListen() {
        TelteVioManager.debugToast("teltevio onStartListen bind")
    }

    override fun onStopListen() {
        TelteVioManager.debugToast("teltevio onStopListen unbind")
        // When the token is not valid, the state and binding are left as they are and only a debug
        // toast is shown.
        val validity = TelteVioManager.checkKakaoAcessToken()
        if (validity == TokenValidity.VALID) {
            TelteVioManager.setTelteVioState(RecognitionState.UNKNOWN)
            val binder = TelteVioManager.boundActivityDelegate
            if (binder != null) {
                TelteVioManager.unbindDelegate(binder)
            }
            // resetBinder is passed false here, unlike the no-argument calls elsewhere in these
            // classes.
            TelteVioManager.resetBinder(false)
        } else {
            TelteVioManager.debugToast("onStopListen not valid ${validity}")
        }
    }

    override fun onWithdrawal() {
        teltevioLogger.i("EventListener.onWithdrawal")
    }

    override fun onAgreementRequired(followingIntentFunc: TelteVio.IntentSupplier) {
        teltevioLogger.i("OnCheckCallback.onAgreementRequired")
        // Only resets the binder, and the supplied intent is not used.
        TelteVioManager.resetBinder()
    }

    override fun onAuthorizeFailed() {
        teltevioLogger.i("OnCheckCallback.onAuthorizeFailed")
        FirebaseCrashlytics.getInstance().log("OnCheckCallback.onAuthorizeFailed")
        val validity = TelteVioManager.checkKakaoAcessToken()
        teltevioLogger.i("check Token State : $validity")
        FirebaseCrashlytics.getInstance().log("check Token State : $validity")
        // An expired access token shows the try-refresh toast and starts a refresh, and VALID does
        // nothing. Any other validity value shows the general error toast and records an
        // exception.
        when (validity) {
            TokenValidity.EXFIRED_ACCESS_TOKEN -> {
                TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_token_try_refresh)
                // Unlike onError, this path records no Crashlytics exception before refreshing.
                refreshAccessToken()
            }
            TokenValidity.EXFIRED_REFRESH_TOKEN -> {
                TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_token_expire)
                FirebaseCrashlytics.getInstance().recordException(TelteVioException("onAuthorizeFailedkakaoi_msg_error_token_expire"))
            }
            TokenValidity.VALID -> {
                // Do nothing.
            }
            else -> {
                TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_error_general)
                FirebaseCrashlytics.getInstance().recordException(TelteVioException("onAuthorizeFailed teltevio_msg_error_general"))
            }
        }
    }

    override fun onMicUnavailable() {
        teltevioLogger.i("onMicUnavailable")
        // The busy-microphone toast and clearing the in-progress recognition flag happen only when
        // record-audio permission is granted; without it the event is only logged.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            TelteVioManager.showToast(StringRes.teltevio_msg_mic_occupied)
            TelteVioManager.setIsProcessingRequestRecognition(false)
        }
    }
}
