/*
 * Connects an activity and its optional NaviTelteVioView to TelteVioManager, and tracks the phone
 * call state so that recognition is held back during calls. The constructor does three things: it
 * records the current call state, registers a call-state listener and installs a permission
 * requester on the view. The activity's resume, stop and destroy callbacks must call the matching
 * methods here, and onActivityDestroyed undoes the listener and the view hooks. recentCallState is
 * shared by the listener, by resume handling and by recognition requests, and each of them defers
 * or refuses work while it is RINGING or OFFHOOK.
 */
package app.navi.instruction

import android.app.Activity
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager
import app.navigation3.PageKey
import app.navi.route.NaviState
import teltevio.referrer.ReferrerType
import app.res4.TelteVioManager
import app.res4.StringRes
import app.toast.ToastUtils
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import kotlin.properties.Delegates
import org.koin.core.component.KoinComponent

/**
 * Ties one activity to TelteVioManager. It binds on resume and unbinds on stop, and it stays unbound
 * in the foreground while a call rings or is active.
 */
class TelteVioActivityDelegate(
    val activity: Activity,
    val view: NaviTelteVioView?,
    val callback: TelteVioDelegate
) : KoinComponent {
    /**
     * The listener is kept in a field because the same instance must be passed to listen again
     * with LISTEN_NONE to unregister it.
     */
    private val phoneStateListener = object : PhoneStateListener() {
        @Deprecated(message = "Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Rebind once a call has ended
            if (isCallActive(recentCallState) && state == TelephonyManager.CALL_STATE_IDLE && isBoundedActivity() && !activity.isFinishing) {
                // The check compares the previous state with the new one. For RINGING, then
                // OFFHOOK, then IDLE, only the last change rebinds, and only if this activity is
                // still the bound one and is not finishing.
                bindActivity()
            }

            // The state is updated after the check, so the check above always sees the state from
            // before this change.
            recentCallState = state
        }
    }

    /**
     * Reading this before it is assigned throws IllegalStateException, so init sets it before
     * registering the listener that reads it.
     */
    private var recentCallState by Delegates.notNull<Int>()

    init {
        // Construction fails with IllegalArgumentException unless the activity implements
        // TelteVioActivityDelegateProvider.
        require(activity is TelteVioActivityDelegateProvider) { "activity should implement TelteVioActivityDelegateProvider" }

        // The initial call state is stored before listen, so a resume or recognition request that
        // follows construction already knows whether a call is in progress.
        val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        recentCallState = telephonyManager.callState
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

        // While the system permission dialog is shown, the delegate unbinds from the foreground
        // without resetting the display name. Both the grant callback and the deny callback rebind
        // it and queue a toast for the next resume.
        view?.phoneCallPermissionDelegate = object : PermissionRequester {
            override fun requestPermission(args: List<String>) {
                unbindActivityforeground(false)

                TelteVioManager.delegate.requestPermissions(
                    args.toTypedArray(),
                    {
                        bindActivity()
                        TelteVioManager.showCustomToastWhenResumed(
                            null,
                            StringRes.teltevio_toast_permission_granted
                        )
                    },
                    { _, _ ->
                        bindActivity()
                        TelteVioManager.showCustomToastWhenResumed(
                            null,
                            StringRes.teltevio_toast_permission_denied
                        )
                    }
                )
            }
        }
    }

    /**
     * Keeps only the part after the last dot, so "ui.MainActivity" becomes "MainActivity".
     */
    val activityName: String
        get() = activity.localClassName.split(".").last()

    fun bindActivity() {
        // Does nothing while TelteVio is disabled.
        if (TelteVioManager.getIsEnable()) {
            TelteVioManager.bindActivity(this, null)
        }
    }

    fun hideKeyboard() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Reference comparison with the activity of the delegate currently bound in TelteVioManager.
     */
    fun isBoundedActivity(): Boolean = TelteVioManager.boundActivityDelegate?.activity == activity

    /**
     * Reports the last call state the listener received, not a fresh query to the telephony
     * service.
     */
    fun isUsingPhone(): Boolean = isCallActive(recentCallState)

    private fun isCallActive(state: Int): Boolean = state == TelephonyManager.CALL_STATE_OFFHOOK ||
            state == TelephonyManager.CALL_STATE_RINGING

    fun onActivityDestroyed() {
        view?.removeAllVisibilityChangeListeners()
        view?.phoneCallPermissionDelegate = null

        val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * The tracking display is set before any binding, so the screen key is already updated when
     * binding happens. B2B navigation skips binding entirely.
     */
    fun onActivityResume(trackDisplay: PageKey?) {
        trackDisplay?.let { TelteVioManager.setTrackingDisplay(it) }

        if (!NaviState.isTypeB2B()) {
            if (isCallActive(recentCallState)) {
                // During a call the delegate unbinds from the foreground and resets the display
                // name, instead of binding.
                unbindActivityforeground(true)
            } else {
                // While a recognition request is still being processed, the delegate does not
                // rebind, so the request in flight is not interrupted.
                if (!TelteVioManager.getIsProcessingRequestRecognition()) {
                    bindActivity()
                }
            }
        }
    }

    fun onActivityStop() {
        TelteVioManager.unbindActivity(this)
    }

    /**
     * Returns true, consuming the back press, only when the view is showing; in that case
     * recognition is stopped before the view is hidden.
     */
    fun onBackPressed(): Boolean {
        view?.takeIf { it.isShowing() }?.let {
            TelteVioManager.stopRecognizing()
            view.hide()
            return true
        }
        return false
    }

    fun requestTelteVioRecognition(entryType: ReferrerType?, isDarkMode: Boolean = false) {
        // The keyboard is hidden before the call check, so it closes even when the request is
        // refused.
        hideKeyboard()

        if (isCallActive(recentCallState)) {
            // During a call, a toast is shown instead of starting recognition.
            ToastUtils.showToastJava(
                activity,
                StringRes.teltevio_toast_disable_feature_when_calling,
                0,
                0
            )
        } else {
            TelteVioManager.requestRecognition(this, entryType, isDarkMode)
        }
    }

    /**
     * The view is unbound and hidden before the callback is told, in that order.
     */
    fun unbind() {
        view?.unbind()
        view?.hide()
        callback.unbind()
    }

    fun unbindActivityforeground(resetDisplayName: Boolean) {
        TelteVioManager.unbindActivityForegroundState(this, resetDisplayName)
    }
}
