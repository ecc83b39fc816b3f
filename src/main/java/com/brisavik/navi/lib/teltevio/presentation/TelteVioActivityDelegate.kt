/*
 * Connects one activity to the shared TelteVioManager. It binds the activity on resume, unbinds it
 * on stop, and moves it to background state during phone calls or permission requests. Call state
 * is kept in recentCallState, fed by a TelephonyCallback on API 31+ or by a phone-state broadcast
 * receiver on older versions; both are registered in init and released in onActivityDestroyed.
 * When a call ends and this activity is still the bound one, it rebinds. The host activity must
 * implement TelteVioActivityDelegateProvider, or construction throws.
 */
package com.brisavik.navi.lib.teltevio.presentation

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import app.toast.ToastUtils
import ij0.EntryType
import j81.a_2
import kotlin.properties.Delegates
import teltevio.TelteVioManager
import ti0.TelteVioResources
import w80.TypeChecker
import yj0.TrackDisplay
import zj0.TelteVioActivityDelegateProvider
import zj0.TelteVioDelegateCallback
import zj0.PhoneCallPermissionDelegate

/**
 * - 카카오i 비쥬얼 보카 호출 Entry 를 통합하는 delegate
 */
class TelteVioActivityDelegate(
    val activity: Activity,
    val view: NaviTelteVioView?,
    val callback: TelteVioDelegateCallback,
) : a_2 {

    // 마지막 전화 상태
    private var recentCallState: Int by Delegates.notNull()

    /**
     * Lazy, so the system service is first fetched when init registers the call-state listener.
     */
    private val telephonyManager: TelephonyManager by kotlin.lazy {
        @Suppress("DEPRECATION")
        activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    // 전화상태 체크를 위한 receiver 및 리스너 (OS 버전에 따라 다르게 사용)
    private val callStateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent also returns here, because a null action never equals the constant.
            if (intent?.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
                return
            }

            @Suppress("DEPRECATION")
            val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
                TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
                TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
                TelephonyManager.EXTRA_STATE_IDLE -> TelephonyManager.CALL_STATE_IDLE
                else -> TelephonyManager.CALL_STATE_IDLE
            }

            // Rebinds only on a transition from active to idle: OFFHOOK then IDLE rebinds, while
            // IDLE then IDLE does nothing. The state is saved after the check, so the comparison
            // uses the previous state.
            if (isCallActive(recentCallState) && state == TelephonyManager.CALL_STATE_IDLE &&
                isBoundedActivity() && !activity.isFinishing
            ) {
                bindActivity()
            }
            recentCallState = state
        }
    }

    /**
     * API 31+ counterpart of callStateReceiver, with the same rebind-on-call-end logic.
     */
    private inner class CallStateTelephonyCallback : TelephonyCallback(),
        TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            if (isCallActive(recentCallState) && state == TelephonyManager.CALL_STATE_IDLE &&
                isBoundedActivity() && !activity.isFinishing
            ) {
                bindActivity()
            }
            recentCallState = state
        }
    }
    /**
     * Set only on API 31+, and kept so the same instance can be unregistered on destroy.
     */
    private var telephonyCallback: TelephonyCallback? = null

    init {

        // Must be set before any listener is registered, because reading a Delegates.notNull
        // property before assignment throws IllegalStateException.
        recentCallState = TelephonyManager.CALL_STATE_IDLE
        if (activity !is TelteVioActivityDelegateProvider) {
            throw IllegalArgumentException("activity should implement TelteVioActivityDelegateProvider")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = CallStateTelephonyCallback()
            // mainExecutor delivers call-state changes on the main thread.
            telephonyManager.registerTelephonyCallback(activity.mainExecutor, telephonyCallback!!)
        } else {
            activity.registerReceiver(
                callStateReceiver,
                IntentFilter("android.intent.action.PHONE_STATE"),
            )
        }

        view?.setPhoneCallPermissionDelegate(
            object : PhoneCallPermissionDelegate {
                override fun requestPermission(permissionList: List<String>) {

                    // Activity의 상태를 먼저 백그라운드로 보내고 권한 처리를 진행한다.
                    unbindActivityforeground(false)

                    // Both the grant and deny callbacks rebind the activity; they differ only in
                    // the toast shown.
                    TelteVioManager.delegate.requestPermissions(
                        permissionList.toTypedArray(),
                        {
                            bindActivity()
                            TelteVioManager.showCustomToastWhenResumed(null, TelteVioResources.teltevio_toast_permission_granted)
                        },
                        { _, _ ->
                            bindActivity()
                            TelteVioManager.showCustomToastWhenResumed(null, TelteVioResources.teltevio_toast_permission_denied)
                        },
                    )
                }
            },
        )
    }

    fun requestTelteVioRecognition(entryType: EntryType?, isDarkMode: Boolean = false) {
        hideKeyboard()
        // Relies on the last observed call state, which starts as idle until a listener reports
        // otherwise.
        if (isCallActive(recentCallState)) {
            ToastUtils.showToastJava(
                activity,
                TelteVioResources.teltevio_toast_disable_feature_when_calling,
                Toast.LENGTH_SHORT,
                0,
            )
            return
        }
        TelteVioManager.requestRecognition(this, entryType, isDarkMode)
    }

    fun bindActivity() {
        // When the manager is disabled, binding is a no-op.
        if (!TelteVioManager.isEnable) {
            return
        }
        TelteVioManager.bindActivity(this, null)
    }

    /**
     * For example, "ui.MainActivity" becomes "MainActivity"; a name without dots is returned
     * unchanged.
     */
    fun getActivityName(): String = activity.localClassName.split(".").last()

    // 키보드 숨기기
    fun hideKeyboard() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If the view is null, a null window token is passed.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun isBoundedActivity(): Boolean {
        // Uses reference identity, so only this exact activity instance counts as bound.
        return TelteVioManager.boundActivityDelegate?.activity === activity
    }

    fun onActivityDestroyed() {

        view?.removeAllVisibilityChangeListeners()
        view?.setPhoneCallPermissionDelegate(null)
        // Mirrors the version branch in init, so the listener that was registered is the one
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback?.also {
                telephonyManager.unregisterTelephonyCallback(it)
            }
        } else {
            activity.unregisterReceiver(callStateReceiver)
        }
    }

    fun onActivityResume(trackDisplay: TrackDisplay?) {
        trackDisplay?.let {
            // A null argument keeps the previously tracked display.
            TelteVioManager.trackingDisplay = it
        }
        // B2B 타입에서는 실행 안되게
        if (TypeChecker.isTypeB2B()) {
            return
        }

        // During a call the activity is sent to background state instead of being bound.
        // Otherwise, binding is skipped while a recognition request is still being processed.
        if (isCallActive(recentCallState)) {
            // 통화 중에는 background 처리
            unbindActivityforeground(true)
        } else if (!TelteVioManager.isProcessingRequestRecognition) {
            bindActivity()
        }
    }

    fun onActivityStop() {

        TelteVioManager.unbindActivity(this)
    }

    /**
     * Returns true when the back press was consumed by hiding a visible view, and false so the
     * caller can handle it otherwise.
     */
    fun onBackPressed(): Boolean {
        view?.let {
            if (it.isShowing()) {
                TelteVioManager.stopRecognizing()
                it.hide()
                return true
            }
        }
        return false
    }

    fun unbind() {
        view?.unbind()
        view?.hide()
        callback.unbind()
    }

    fun unbindActivityforeground(resetDisplayName: Boolean) {
        TelteVioManager.unbindActivityForegroundState(this, resetDisplayName)
    }

    /**
     * Only ringing and off-hook count as active; idle and any other value count as inactive.
     */
    private fun isCallActive(callState: Int): Boolean {
        return when (callState) {
            TelephonyManager.CALL_STATE_RINGING,
            TelephonyManager.CALL_STATE_OFFHOOK,
            -> true

            else -> false
        }
    }
}
