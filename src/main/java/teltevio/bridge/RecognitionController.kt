/*
 * Runs one voice recognition request: it checks the record-audio permission, binds the activity
 * through TelteVioManager, and then acts on the bind result and the current recognition state.
 * Depending on those, it starts recognition, shows a dialog offering to enable the feature, opens
 * a login or sign-up intent, or reports an error. The processing flag behind the two injected use
 * cases is cleared by the Intent2, Error and NeedLogin branches and by onProcessingFinished. The
 * NoPermission branch leaves the flag unchanged. Callbacks from the manager are moved back into
 * coroutines on the injected scope, because the handlers are suspend functions.
 */
package teltevio.bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import app.navi.instruction.TelteVioActivityDelegate
import app.navi.instruction.TelteVioStateListener
import app.res4.TelteVioManager
import app.res4.StringRes
import app.design.DrawableResources
import app.speech.RecognitionState
import app.toast.DialogUtil
import app.toast.showToast
import app.util2.DeviceUtils
import app.kakao.usecase.GetTelteVioState
import com.kakao.i.TelteVio
import teltevio.binding.BindResult
import teltevio.binding.LoginRequirement
import teltevio.recognition.usecase.ProcessingStateSetter
import teltevio.recognition.usecase.ReferrerTypeGetter
import teltevio.recognition.usecase.RecognitionProcessingChecker
import teltevio.referrer.ReferrerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import teltevio.log.getTeltevioLogger

class RecognitionController(
    private val scope: CoroutineScope,
    private val context: Context,
    private val getIsProcessingUseCase: RecognitionProcessingChecker,
    private val setIsProcessingUseCase : ProcessingStateSetter,
    private val getReferrerTypeUseCase: ReferrerTypeGetter,
    private val getTelteVioStateUseCase: GetTelteVioState
) {

    /**
     * Perform a TelteVio recognition
     * @param activityDelegate parameter for binding Kakao I
     * @param entryType referrer type, logged with the request
     * @param isDarkMode whether this view is in dark mode for showing proper dialog or not
     * @param onSuccess invoked once Kakao I is active; if null, recognition is requested right away
     */
    @JvmOverloads
    suspend fun requestRecognition(
        activityDelegate: TelteVioActivityDelegate,
        entryType: ReferrerType?,
        isDarkMode: Boolean = false,
        onSuccess: (() -> Unit)? = null
    ) {
        // entryType is used only in this log line; when the request is retried from the UNKNOWN
        // state, the referrer type is read from getReferrerTypeUseCase instead.
        TelteVioManager.uploadLog("Teltevio requestRecognition : $entryType")
        checkRecordPermissionAndBindActivity(activityDelegate, isDarkMode, onSuccess)
    }

    fun getReferrerType(): ReferrerType = getReferrerTypeUseCase()

    fun stopRecognizing() {
        // While offline this returns without cancelling anything; with no binder, the safe call
        // makes the cancel a no-op.
        if (!DeviceUtils.isNetworkConnected(context)) return
        TelteVioManager.getBinder()?.cancelDialog()
    }

    fun cancelRecognition() {
        TelteVioManager.getBinder()?.cancelRecognition()
    }

    fun setIsProcessingRequestRecognition(isProcessing: Boolean) = setIsProcessingUseCase(isProcessing)

    fun getIsProcessingRequestRecognition(): Boolean = getIsProcessingUseCase()

    private suspend fun checkRecordPermissionAndBindActivity(
        activityDelegate: TelteVioActivityDelegate,
        isDarkMode: Boolean,
        onSuccess: (() -> Unit)?
    ) {
        // Binding happens only inside the permission callback, so the account check never runs
        // before the permission step has reported back.
        TelteVioManager.checkRecordPermission(activityDelegate.activity, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            TelteVioManager.bindActivity(activityDelegate) { checkAccountResult ->
                scope.launch {
                    // doUnknown restarts the whole flow, including the permission check and
                    // binding. doDeactivated passes onSuccess != null as skipRecognition, so a
                    // caller-supplied onSuccess takes the place of a direct recognition request.
                    // doElse asks the binder for recognition only when no onSuccess was given,
                    // then clears the flag and invokes onSuccess.
                    handleAccountCheckResult(
                        activityDelegate,
                        checkAccountResult,
                        doUnknown = {
                            requestRecognition(activityDelegate, getReferrerTypeUseCase(), isDarkMode, onSuccess)
                        },
                        doDeactivated = {
                            showDeactivatedDialog(activityDelegate.activity, isDarkMode, onSuccess != null) { isActive ->
                                onProcessingFinished(isActive) { onSuccess?.invoke() }
                            }
                            TelteVioManager.getTelteVioEntryPoint()?.let { ctx -> TelteVioManager.trackTelteVioAuth(ctx) }
                        },
                        doElse = {
                            if (onSuccess == null) TelteVioManager.getBinder()?.requestRecognition() ?: getTeltevioLogger().e("[TelteVio] No Binder")
                            onProcessingFinished(true) { onSuccess?.invoke() }
                        }
                    )
                }
            }
        }
    }

    private suspend fun handleAccountCheckResult(
        activityDelegate: TelteVioActivityDelegate,
        checkAccountResult: BindResult,
        doUnknown: suspend () -> Unit,
        doDeactivated: () -> Unit,
        doElse: () -> Unit
    ) {
        // A null state is treated as UNKNOWN, so the request waits for the listener below instead
        // of failing.
        val recognitionState = getTelteVioStateUseCase() ?: RecognitionState.UNKNOWN
        when {
            // Only Success goes on to the state check; every other result ends this request here.
            checkAccountResult == BindResult.Success -> {
                handleTelteVioState(recognitionState, doUnknown, doDeactivated, doElse)
            }
            checkAccountResult is BindResult.Intent2 -> {
                val intent = checkAccountResult.intentSupplier.supply(activityDelegate.activity)
                // For SignUpRequire, the new-setting activity intent is attached under
                // EXTRA_NEXT_INTENT before the login or sign-up intent is started.
                if (checkAccountResult.intentType === LoginRequirement.SignUpRequire) intent.putExtra(
                    "EXTRA_NEXT_INTENT", TelteVio.getNewSettingActivityIntent())
                activityDelegate.activity.startActivity(intent)
                // No recognition is requested on this pass, so the flag is cleared to allow a
                // later request.
                setIsProcessingUseCase(false)
            }
            checkAccountResult is BindResult.Error -> {
                getTeltevioLogger().e(checkAccountResult.e, "bind failed")
                showToast(activityDelegate.activity, StringRes.teltevio_msg_error_general)
                setIsProcessingUseCase(false)
            }
            checkAccountResult == BindResult.NeedLogin -> {
                showToast(activityDelegate.activity, StringRes.teltevio_msg_error_token_expire)
                setIsProcessingUseCase(false)
            }
            // Here the processing flag is left as it was.
            checkAccountResult == BindResult.NoPermission -> {
                // no action
            }
        }
    }

    private fun handleTelteVioState(
        recognitionState: RecognitionState,
        doUnknown: suspend () -> Unit,
        doDeactivated: () -> Unit,
        doElse: () -> Unit
    ) {
        when (recognitionState) {
            RecognitionState.UNKNOWN -> {
                // The listener is one-shot. On the first state change it clears the flag,
                // relaunches doUnknown on the scope and unregisters itself, so later changes
                // cannot restart the flow again. Until that change arrives, the flag stays set.
                TelteVioManager.addTelteVioStateListener(object : TelteVioStateListener {
                    override fun onTelteVioStateChanged(newState: RecognitionState) {
                        TelteVioManager.debugToast("teltevio state changed : UNKNOWN -> $newState")
                        setIsProcessingUseCase(false)
                        scope.launch { doUnknown() }
                        TelteVioManager.removeTelteVioStateListener(this)
                    }
                })
            }
            RecognitionState.DEACTIVATED -> {
                doDeactivated()
            }
            else -> {
                doElse()
            }
        }
    }

    /**
     * The flag is always cleared, but onSuccess runs only when active. For example, pressing the
     * dialog's close button gives isActive false: the flag is reset and onSuccess is skipped.
     */
    private fun onProcessingFinished(isActive: Boolean, onSuccess: (() -> Unit)?) {
        setIsProcessingUseCase(false)
        if (isActive) onSuccess?.invoke()
    }

    /**
     * endCallback receives true only after a positive click while the activity is not finishing.
     */
    private fun showDeactivatedDialog(activity: Activity, isDarkMode: Boolean, skipRecognition: Boolean, endCallback: (Boolean) -> Unit) {
        val title = activity.getString(StringRes.teltevio_msg_deactivated_title)
        val message = activity.getString(StringRes.teltevio_msg_deactivated)
        val icon = DrawableResources.navi_ic_48_info
        val negative = activity.getString(StringRes.telteVio_label_close)
        val positive = activity.getString(StringRes.teltevio_msg_deactivated_agree)

        with(DialogUtil) { activity.showConfirmDialog(
            isDarkMode = isDarkMode, title = title, msg = message, iconRes = icon,
            cancelBtnString = negative, okBtnString = positive,
            negativeListener = {
                endCallback(false)
                TelteVioManager.trackTelteVioPermission(false)
            },
            positiveListener = {
                if (!activity.isFinishing) {
                    // The feature is enabled, the setting is uploaded and the turn-on listener is
                    // notified before any recognition request, so the binder sees the enabled
                    // state.
                    TelteVioManager.setIsEnable(true)
                    TelteVioManager.uploadEnableTelteVioSetting()
                    TelteVioManager.getTurnOnTelteVioByDialogListener()?.accept(Unit)

                    // skipRecognition is true when the caller supplied onSuccess, which leaves
                    // starting the next step to that callback.
                    if (!skipRecognition) {
                        TelteVioManager.getBinder()?.requestRecognition() ?: getTeltevioLogger().e("[TelteVio] No Binder")
                    }
                    endCallback(true)
                    TelteVioManager.trackTelteVioPermission(true)
                } else {
                    // If the activity is finishing, nothing is enabled and the result is reported
                    // as inactive.
                    endCallback(false)
                }
            }
        ) }
    }
}
