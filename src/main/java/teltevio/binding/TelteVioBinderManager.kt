/*
 * Keeps one voice-listening binder for whichever activity delegate is currently bound, and gates
 * binding on microphone permission and on a usable Kakao token. bindActivity unbinds any earlier
 * delegate, checks permission and token state, and handles an expired access token with a refresh
 * that runs at most once per minute, followed by a single retry. It then attaches views and either
 * runs an account check or reuses an earlier one. The binder and the accountChecked flag are
 * shared by bindActivity, setBinder, resetBinder and setIsAccountChecked. Stopping listening on
 * unbind is posted to the main-looper handler.
 */
package teltevio.binding

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import auth.session.AuthResult
import auth.session.TokenValidity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.brisavik.navi.lib.teltevio.util.TelteVioException

import teltevio.TelteVioManager as KakaoIManager
import app.res4.StringRes
import logging.kakaoiLogger
import app.navi.instruction.TelteVioStateHolder as ActivityDelegateHolder
import app.navi.instruction.TelteVioActivityDelegate
import app.navi.instruction.TelteVioStateListener as KakaoIStateListener
import app.speech.RecognitionState
import app.toast.showToast
import app.navigation3.PageKey

class TelteVioBinderManager {
  /**
   * Only setBinder assigns this and only resetBinder clears it. While it is null, bindActivity
   * always calls TelteVio.checkAccount.
   */
  var binder: TelteVioListeningBinder? = null
    private set

  /**
   * A value of -1 means there has been no refresh yet, or the last one failed. Either way the next
   * call refreshes regardless of the 60 s window.
   */
  private var lastTokenRefreshMillis = -1L
  /**
   * Set to false when permission is missing or login is needed. While it is true and a binder
   * exists, bindActivity skips TelteVio.checkAccount.
   */
  private var accountChecked = false

  private val handler = Handler(Looper.getMainLooper())

  /**
   * The started-activity count is read when the message runs, not when it is posted. Listening
   * stops only if that count is zero. bindActivity removes any pending copy.
   */
  private val stopIfBackgroundRunnable = Runnable {
    if (KakaoIManager.getStartedActivityCount() == 0) {
      binder?.stopListen()
    }
  }

  private val stopListenRunnable = Runnable {
    binder?.stopListen()
  }

  /**
   * Both the activity and the view are registered as state listeners, but only if they implement
   * the listener interface.
   */
  private fun attachViews(delegate: TelteVioActivityDelegate) {
    delegate.view?.bind()
    delegate.view?.addVisibilityChangeListener(KakaoIManager.getTelteVioVisibilityChangeListener())
    (delegate.activity as? KakaoIStateListener)?.let { KakaoIManager.addTelteVioStateListener(it) }
    (delegate.view as? KakaoIStateListener)?.let { KakaoIManager.addTelteVioStateListener(it) }
  }

  /**
   * Defers the throttled refresh to a later main-loop turn. The callback then runs either inside
   * that turn or after the refresh result arrives.
   */
  private fun postRefresh(callback: () -> Unit) {
    handler.post {
      refreshTokenIfStale(callback)
    }
  }

  /**
   * At most one refresh per 60 s. Inside that window the callback runs at once without a refresh.
   */
  private fun refreshTokenIfStale(callback: () -> Unit) {
    // Example: with the last refresh at t=1000 ms, a call at t=45000 gives 44000, which is under
    // 60000, so the callback runs at once. A call at t=62000 gives 61000, so the token is
    // refreshed.
    if (System.currentTimeMillis() - lastTokenRefreshMillis < 60000) // 60s
    {
      callback()
      return
    }

    // The time is stamped before the asynchronous refresh, so calls inside the window do not start
    // a second refresh.
    lastTokenRefreshMillis = System.currentTimeMillis()

    KakaoIManager.refreshKakaoAccessToken { result ->
      kakaoiLogger.d("refreshKakaoAccessToken " + result)
      FirebaseCrashlytics.getInstance().log("refreshKakaoAccessToken " + result)
      when (result) {

        is AuthResult.Failure -> {
          val errorResult = result.errorResult
          when {
            // Both token-rejection causes show the expiry message and remove the stored Kakao
            // token. Any other failure only shows the general error.
            errorResult is AuthError && errorResult.reason == AuthErrorCause.InvalidGrant -> {
              FirebaseCrashlytics.getInstance().recordException( TelteVioException("updateKakaoAccessToken AuthErrorCause.InvalidGrant teltevio_msg_error_token_expire"))
              ActivityDelegateHolder.boundActivityDelegate?.activity
                  ?.let { showToast(it, StringRes.teltevio_msg_error_token_expire) }
              KakaoIManager.removeKakaoToken()
            }

            errorResult is ApiError && errorResult.reason == ApiErrorCause.InvalidToken -> {
              FirebaseCrashlytics.getInstance().recordException( TelteVioException("updateKakaoAccessToken ApiErrorCause.InvalidToken teltevio_msg_error_token_expire"))
              ActivityDelegateHolder.boundActivityDelegate?.activity
                  ?.let { showToast(it, StringRes.teltevio_msg_error_token_expire) }
              KakaoIManager.removeKakaoToken()
            }

              else -> {
                ActivityDelegateHolder.boundActivityDelegate?.activity
                  ?.let { showToast(it, StringRes.teltevio_msg_error_general) }
                FirebaseCrashlytics.getInstance().recordException( TelteVioException("updateKakaoAccessToken teltevio_msg_error_general"))
              }
            }
          // Clearing the stamp lets the next attempt refresh at once instead of waiting out the
          // window.
          lastTokenRefreshMillis = -1
          // The callback runs after a failure too. The retry in bindActivity then has
          // retryWhenTokenExpired false, so it cannot loop.
          callback()
        }

        else -> {
          callback()
        }
      }
    }
  }

  @JvmOverloads
  fun bindActivity(
      activityDelegate: TelteVioActivityDelegate,
      forceReCreateBinder: Boolean = false,
      retryWhenTokenExpired: Boolean = true,
      checkAccountCallback: ((BindResult) -> Unit)?
  ) {
    kakaoiLogger.d("bindActivity: ${activityDelegate.activityName}")
    // An intro activity is never bound.
    if (KakaoIManager.delegate.isIntroActivity(activityDelegate.activity)) return;

    val bound = ActivityDelegateHolder.boundActivityDelegate
    //기존에 바인딩되어 있는 delegate가 있는경우 처리
    if (activityDelegate != bound) {
      bound?.let {
        KakaoIManager.getTeltevioState {
          if (it == RecognitionState.RECOGNIZING) {
            KakaoIManager.stopRecognizing()
          }
        }
        unbindDelegate(it)
      }
    }

    // The delegate is recorded as bound before the permission and token checks, so it stays
    // recorded even when NoPermission or NeedLogin is returned.
    ActivityDelegateHolder.boundActivityDelegate = activityDelegate
    if (ContextCompat.checkSelfPermission(
            activityDelegate.activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_DENIED
     ) {
      accountChecked = false
      checkAccountCallback?.invoke(BindResult.NoPermission)
      return
    }

    // 바인딩이 시작되면 기존 백그라운드때 예약된 음성인식 stop 태스크 제거
    handler.removeCallbacks(stopIfBackgroundRunnable)

    val token = AuthApiClient.instance.tokenManagerProvider.manager.token
    val validate = KakaoIManager.checkKakaoAcessToken()

    // No token, or an expired refresh token, leads to NeedLogin. An expired access token leads to
    // a refresh and one retry. Any other state goes on to attach the views.
    if (token != null && validate != TokenValidity.EXFIRED_REFRESH_TOKEN) {
      // 토큰이 있고 리프레시 토큰이 만료되지 않은 경우, 액세스 토큰이 만료됐으면 갱신 후 재시도
      kakaoiLogger.d("bind activity token check : $validate")
      FirebaseCrashlytics.getInstance().log("bind activity token check : $validate")
      if (validate == TokenValidity.EXFIRED_ACCESS_TOKEN) {

        postRefresh {
          if (retryWhenTokenExpired) {
            // Passing false means a second expiry after the refresh reports NeedLogin instead of
            // refreshing again.
            bindActivity(
              activityDelegate,
              forceReCreateBinder,
              false,
              checkAccountCallback
            )
          } else {
            accountChecked = false
            checkAccountCallback?.invoke(BindResult.NeedLogin)
          }
        }

        return
      }
    } else {
      checkAccountCallback?.invoke(BindResult.NeedLogin)
      return
    }

    attachViews(activityDelegate)

    // An existing binder is reused unless forceReCreateBinder is set. In that case it is dropped
    // without stopping listening, which forces a new account check below.
    binder?.let {
      if (!forceReCreateBinder) {
        kakaoiLogger.d("binder already created: ${activityDelegate.activityName}")
      } else {
        resetBinder(false)
      }
    }


    val callback = AccountCheckCallback(checkAccountCallback);

    // The account check runs when there is no binder or no prior successful check. Otherwise the
    // earlier check is reused by calling onSuccess directly.
    if (binder == null || !accountChecked) {
      KakaoIManager.debugToast("teltevio request check")
      TelteVio.checkAccount(callback)
    } else {
      callback.onSuccess()
    }
  }

  fun unbindDelegate(delegate: TelteVioActivityDelegate) {
    delegate.unbind()
    KakaoIManager.removeDelegateFromListeners(delegate)
  }

  /**
   * With the default argument, listening stops before the SDK state listener is detached and the
   * binder is cleared.
   */
  fun resetBinder(needToUnBind: Boolean = true) {
    if (needToUnBind) {
      binder?.stopListen()
    }

    binder?.removeListener(KakaoIManager.getKakaoISDKStateListener())
    binder = null
  }

  fun unbindActivity(activityDelegate: TelteVioActivityDelegate) {
    kakaoiLogger.d("unbindActivity: ${activityDelegate.activityName}")
    // Only the bound delegate is unbound here. Listening then stops only if no activity is started
    // when the posted check runs.
    if (activityDelegate == ActivityDelegateHolder.boundActivityDelegate) {
      unbindDelegate(activityDelegate)
      ActivityDelegateHolder.boundActivityDelegate = null
      requestUnbind()
    }
  }

  fun unbindActivityForegroundState(
      activityDelegate: TelteVioActivityDelegate,
      resetDisplayName: Boolean = true
  ) {
    // The delegate is always unbound, but the holder is cleared and a stop is posted only if it
    // was the bound one. That stop does not depend on the started-activity count.
    unbindDelegate(activityDelegate)

    if (activityDelegate == ActivityDelegateHolder.boundActivityDelegate) {
      ActivityDelegateHolder.boundActivityDelegate = null
      if (resetDisplayName) {
        KakaoIManager.setTrackingDisplay(PageKey.ETC)
      }
      handler.post(stopListenRunnable)
    }
  }

  /**
   * Starts a listening session and stores it with the shared SDK state listener attached.
   * resetBinder detaches that same listener.
   */
  fun setBinder(context: Context) {
    val listener = TelteVioListener(context)
    val newBinder = TelteVio.startListen(context, listener)
    newBinder.addListener(KakaoIManager.getKakaoISDKStateListener())
    binder = newBinder
  }

  fun setIsAccountChecked(isAccountChecked: Boolean) {
    accountChecked = isAccountChecked
  }

  fun setWakeupDetectRequired(enable: Boolean) {
    binder?.setWakeupDetectRequired(enable)
  }

  fun requestUnbind() {
    handler.post(stopIfBackgroundRunnable)
  }

  companion object
}
