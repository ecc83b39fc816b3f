/*
 * Tracks the phone's call state and reports each change, as a CallState, to one listener supplied
 * by the caller. setListener first removes any earlier registration through removeListener. It
 * then registers a TelephonyCallback on API 31 and above, or a PhoneStateListener below that, with
 * the TelephonyManager. Both inner receivers map platform codes the same way and share the outer
 * currentCallState and callStateListener, so a repeated state is dropped and only transitions
 * reach the listener. removeListener unregisters the receiver that matches the running API level,
 * then clears every field and resets the state to IDLE even if unregistering threw.
 */
package telephony

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

class CallStateMonitor {
    // --------------------------------------------------------------------------------
    // ---------- 통화 상태의 수신 대상 (Android 12 이상, 이하 버전 각각 사용) ----------
    // --------------------------------------------------------------------------------
    private var telephonyManager: TelephonyManager? = null
    /**
     * At most one of telephonyCallback and phoneStateListener is set after setListener, chosen by
     * the same API 31 check that removeListener uses to decide which one to unregister.
     */
    private var telephonyCallback: TelephonyCallback? = null
    private var phoneStateListener: PhoneStateListener? = null

    // --------------------------------------------------------------------------------
    // ---------- 통화 상태의 리스너 (변화를 감지하고 listener 에 전달함) ----------
    // --------------------------------------------------------------------------------
    private var callStateListener: CallStateListener? = null

    // --------------------------------------------------------------------------------
    // ---------- 최근 통화 상태 (변화가 있을 때만 listener에 전달) ----------
    // --------------------------------------------------------------------------------
    var currentCallState = CallState.IDLE; private set

    // --------------------------------------------------------------------------------
    // ---------- Android 12 이상 통화 상태 변화 통과 클래스 ----------
    // --------------------------------------------------------------------------------
    private inner class TelephonyCallStateCallback : TelephonyCallback(),
        TelephonyCallback.CallStateListener {

        /**
         * Runs on the executor passed at registration, which setListener takes from
         * context.mainExecutor.
         */
        override fun onCallStateChanged(state: Int) {
            // --------------------------------------------------------------------------------
            // ---------- 통화 상태의 일괄 변환 ----------
            // --------------------------------------------------------------------------------
            val newState = when (state) {
                // RINGING becomes RING and OFFHOOK becomes CALL, while IDLE and any unrecognised
                // code both become IDLE.
                TelephonyManager.CALL_STATE_RINGING -> CallState.RING
                TelephonyManager.CALL_STATE_OFFHOOK -> CallState.CALL
                TelephonyManager.CALL_STATE_IDLE -> CallState.IDLE
                else -> CallState.IDLE
            }

            // --------------------------------------------------------------------------------
            // ---------- 새로운 상태와 기존 상태가 일치할 때는 전달하지 않는다 ----------
            // --------------------------------------------------------------------------------
            if (currentCallState == newState)
                // For example, starting from IDLE, the reports RINGING, RINGING, OFFHOOK deliver
                // RING once and then CALL, because the second RINGING returns here.
                return

            // The state is stored before the listener is called, so a listener reading
            // currentCallState sees the new value; with no listener set the state still updates
            // but nothing is delivered.
            currentCallState = newState
            callStateListener?.onCallStateChanged(currentCallState)
        }
    }

    // --------------------------------------------------------------------------------
    // ---------- Android 12 이상 통화 상태 변화 콜백 생성 ----------
    // --------------------------------------------------------------------------------
    private fun createTelephonyCallback(): TelephonyCallback {
        return TelephonyCallStateCallback()
    }

    // --------------------------------------------------------------------------------
    // ---------- Android 12 미만 통화 상태 변화 통과 클래스 ----------
    // --------------------------------------------------------------------------------
    private inner class LegacyCallStateListener : PhoneStateListener() {
        /**
         * Applies the same mapping and duplicate filter as the API 31 callback on the older
         * PhoneStateListener path; the phoneNumber argument is not used.
         */
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // --------------------------------------------------------------------------------
            // ---------- 통화 상태의 일괄 변환 ----------
            // --------------------------------------------------------------------------------
            val newState = when (state) {
                TelephonyManager.CALL_STATE_RINGING -> CallState.RING
                TelephonyManager.CALL_STATE_OFFHOOK -> CallState.CALL
                TelephonyManager.CALL_STATE_IDLE -> CallState.IDLE
                else -> CallState.IDLE
            }

            // --------------------------------------------------------------------------------
            // ---------- 새로운 상태와 기존 상태가 일치할 때는 전달하지 않는다 ----------
            // --------------------------------------------------------------------------------
            if (currentCallState == newState)
                return

            currentCallState = newState
            callStateListener?.onCallStateChanged(currentCallState)
        }
    }

    // --------------------------------------------------------------------------------
    // ---------- Android 12 미만 통화 상태 변화 리스너 생성 ----------
    // --------------------------------------------------------------------------------
    private fun createPhoneStateListener(): PhoneStateListener {
        @Suppress("DEPRECATION")
        return LegacyCallStateListener()
    }

    // --------------------------------------------------------------------------------
    // ---------- 리스너 제거 ----------
    // --------------------------------------------------------------------------------
    fun removeListener() {
        try {
            when {
                // API level 31 is Android 12, where registerTelephonyCallback was added; this
                // branch matches the one setListener takes, so the receiver that was registered is
                // the one removed.
                31 <= Build.VERSION.SDK_INT -> {
                    telephonyCallback?.let {
                        telephonyManager?.unregisterTelephonyCallback(it)
                    }
                }
                else -> {
                    @Suppress("DEPRECATION")
                    phoneStateListener?.let {
                        // LISTEN_NONE stops all events for this listener on the older API.
                        @Suppress("DEPRECATION")
                        telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE)
                    }
                }
            }
        } catch (t: Exception) {
            // A failure here is only logged, and the finally block below still runs.
            timber.log.Timber.e(t)
        } finally {
            // After this reset a later setListener starts from IDLE, so an IDLE report right after
            // registering counts as no change and is not forwarded.
            callStateListener = null

            telephonyManager = null
            telephonyCallback = null
            phoneStateListener = null

            currentCallState = CallState.IDLE
        }
    }

    // --------------------------------------------------------------------------------
    // ---------- 신규 리스너 등록 (기존 리스너는 제거) ----------
    // --------------------------------------------------------------------------------
    fun setListener(context: Context, phoneCallStateListener: CallStateListener) {
        // --------------------------------------------------------------------------------
        // ---------- 기존 리스너가 있으면 제거 ----------
        // --------------------------------------------------------------------------------
        removeListener()

        try {
            // The cast throws if the service is not a TelephonyManager, and that failure lands in
            // the catch below.
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            when {
                31 <= Build.VERSION.SDK_INT -> {
                    // The elvis return fires only when mainExecutor is null, because let yields
                    // Unit otherwise; in that case nothing is registered and no listener is
                    // stored.
                    context.mainExecutor
                        ?.let { executor ->
                            telephonyCallback = createTelephonyCallback()

                            telephonyManager?.registerTelephonyCallback(executor, telephonyCallback!!)
                        } ?: return

                    // Storing the listener after registration is possible because the receivers
                    // read callStateListener through a safe call on every event.
                    callStateListener = phoneCallStateListener
                }
                else -> {
                    @Suppress("DEPRECATION")
                    phoneStateListener = createPhoneStateListener()

                    // LISTEN_CALL_STATE subscribes only to call-state changes.
                    @Suppress("DEPRECATION")
                    telephonyManager?.listen(phoneStateListener!!, PhoneStateListener.LISTEN_CALL_STATE)

                    callStateListener = phoneCallStateListener
                }
            }
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            // Undoes any partial registration and clears all fields, so the monitor ends up as
            // though setListener had never run.
            removeListener()
        }
    }

    // --------------------------------------------------------------------------------
    // ---------- 통화 상태 변화를 전달받는 리스너 ----------
    // --------------------------------------------------------------------------------
    fun interface CallStateListener {
        /**
         * Receives only transitions, already mapped to RING, CALL or IDLE.
         */
        fun onCallStateChanged(state: CallState)
    }
}
