/*
 * A single shared entry point to the voice assistant: nearly every call is forwarded to a
 * controller injected through Koin, and analytics calls go to AiCallTracker. The recognition,
 * media player, binder, volume, navigation, listener hub and toast controllers are each resolved
 * lazily on first use, so Koin must be running before any member is touched. initialize must run
 * first, because it assigns the lateinit delegate that the permission flow, location conversion
 * and client-state methods read. Work that suspends is launched on the injected "TelteVioScope"
 * scope, and this object also checks and refreshes the Kakao SDK login token.
 */
package teltevio

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.audio2.SoundPlayer
import dlc.DlcContentInfo
import app.config.server.KatecPoint
import app.route2.NppPoi
import app.navi.setting.UserEnvUpdater
import com.google.gson.Gson
import com.kakao.i.TelteVio
import com.kakao.i.message.DefaultBody
import com.kakao.i.service.InstructionListener
import com.kakao.sdk.auth.AuthApiClient
import io.reactivex.Single
import analytics.tracking.AnalyticsLogger
import auth.session.AuthResult
import auth.session.TokenValidity
import teltevio.binding.BindResult
import teltevio.binding.TelteVioBinderManager
import teltevio.bridge.CallVolumeController
import teltevio.bridge.TelteVioController
import teltevio.bridge.TelteVioToaster
import teltevio.bridge.TeltevioActivityTracker
import teltevio.bridge.TeltevioListenerHub
import teltevio.bridge.TeltevioNaviFacade
import teltevio.bridge.MediaPlayerController
import teltevio.bridge.MicPermissionController
import teltevio.bridge.RecognitionController
import app.settings.Enablable
import app.font.FontManager
import app.res4.StringRes
import app.navi.instruction.TelteVioStateHolder as ActivityDelegateRegistry
import app.navi.instruction.TelteVioActivityDelegate
import app.navi.instruction.TelteVioStateListener
import teltevio.log.getTeltevioLogger
import app.map.model3.RouteMode
import app.map.model3.PointerSource
import app.map.model3.RichLocation
import app.player.state.MediaPlayerController as MediaPlayerViewController
import teltevio.referrer.DriveType
import teltevio.referrer.ReferrerType
import app.teltevio.sendRecognizerText
import app.brinotro.TelteVioInitializer
import app.speech.RecognitionState
import app.belvivio.FontController
import app.drivingmode.DrivingMode
import app.drivingmode.SuggestSentences
import app.teltevio.track.AiCallTracker
import app.navigation3.ContentType
import app.navigation3.NavigationPage
import app.navigation3.PageKey
import app.navigation3.DrivingUiOption as SearchResultUiType
import navi.instruction.GuideKeywordType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.Date

/**
 * The Enablable contract is met by passing setIsEnable and getIsEnable straight through to
 * telteVioController, so the enabled flag lives there and not in this object.
 */
object TelteVioManager : KoinComponent, Enablable {

    /**
     * The scope is looked up by its named qualifier, and every launch and withContext in this
     * object uses it, so its dispatcher decides which thread runs the controller calls and
     * callbacks.
     */
    private val scope: CoroutineScope by inject(named("TelteVioScope"))
    private val sdkInitializer: TelteVioInitializer by inject()
    private val telteVioController: TelteVioController by inject()
    private val naviFacade: TeltevioNaviFacade by inject()
    private val recognitionController: RecognitionController by inject()
    private val guidanceController: MicPermissionController by inject()
    private val audioVolume: CallVolumeController by inject()
    private val mediaPlayerBridge: MediaPlayerController by inject()
    private val toastPresenter: TelteVioToaster by inject()
    private val suggestSentenceStore: SuggestSentences by inject()
    private val listenerHub: TeltevioListenerHub by inject()
    private val binderController: TelteVioBinderManager by inject()
    private val mediaPlayerController: MediaPlayerViewController by inject()
    private val userEnvUpdater: UserEnvUpdater by inject()

    /**
     * This is assigned only in initialize, and any read before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var delegate: TelteVioDelegate

    /**
     * withContext moves the controller call onto the scope's coroutine context and suspends the
     * caller until the state comes back.
     */
    private suspend fun fetchTeltevioState(): RecognitionState =
        withContext(scope.coroutineContext) {
            telteVioController.getTelteVioState()
        }

    private fun sendWakeUpEvent(entryPoint: NavigationPage, entryType: ReferrerType) {
        AiCallTracker.sendCallTelteVioWakeUp(entryPoint, entryType)
    }

    private fun sendKeywordEvent(referrerType: DriveType, keyword: String) {
        AiCallTracker.sendTelteVioCustomKeyword(referrerType, keyword)
    }

    private fun sendOnOffEvent(on: Boolean) {
        AiCallTracker.sendTelteVioOnOff(on)
    }

    // States
    fun getTeltevioState(block: (RecognitionState) -> Unit) {
        scope.launch {
            block(fetchTeltevioState())
        }
    }

    /**
     * The call is fire-and-forget: the new state reaches the controller only when the launched
     * coroutine runs, not by the time this returns.
     */
    fun setTelteVioState(state: RecognitionState) {
        scope.launch { telteVioController.setTelteVioState(state) }
    }

    override fun setIsEnable(isEnable: Boolean) {
        telteVioController.setIsEnable(isEnable)
    }

    override fun getIsEnable(): Boolean = telteVioController.getIsEnable()

    fun setTeltevioMediaPlayerVisible(visible: Boolean) {
        mediaPlayerController.setTeltevioMediaPlayerVisible(visible)
    }

    suspend fun prepareTeltevioMediaPlayer() {
        mediaPlayerController.prepareMediaPlayer()
    }

    suspend fun hideTeltevioMediaPlayer() {
        mediaPlayerController.hideMediaPlayer()
    }

    suspend fun hideInternalTeltevioMediaPlayer() {
        mediaPlayerController.hideInternalMediaPlayer()
    }

    fun setTeltevioMediaPlayerVisibleOnPage(visible: Boolean) {
        mediaPlayerController.setTeltevioMediaPlayerVisibleOnPage(visible)
    }

    suspend fun foldTeltevioMediaPlayerView() {
        mediaPlayerController.fold()
    }

    fun setTeltevioFloatingButtonPadding(value: Boolean) {
        mediaPlayerController.setTeltevioFloatingButtonPadding(value)
    }

    fun isExpectSpeechPending() = telteVioController.isExpectSpeechPending()

    fun debugToast(msg: String) {
        toastPresenter.debugToast(msg)
    }

    /**
     * Both arguments go to the navigation facade unchanged, and T has no bound, so type checking
     * of the via list is left to the facade.
     */
    fun <T> setLocation(destination: Any? = null, viaDestinations: List<T>? = null) {
        naviFacade.setLocation(destination, viaDestinations)
    }


    /**
     * The player is hidden first, and then the SDK media session is finished.
     */
    fun initTeltevioMedia() {
        setTeltevioMediaPlayerVisible(false)
        TelteVio.getMediaSessionManager().finishSession()
    }

    internal fun getSuggestSentence() = suggestSentenceStore.getSuggestSentence()

    /**
     * An empty list returns early, so the store is never called with nothing for the given key.
     */
    fun updateSuggestSentence(telteVioSuggestKey: DrivingMode, messages: List<String>) {
        if (messages.isEmpty()) {
            return
        }
        suggestSentenceStore.updateSuggestSentence(telteVioSuggestKey, messages)
    }

    fun startHeyKakaoSetting(context: Context, retryWhenTokenExpired: Boolean = true) {
        telteVioController.startHeyKakaoSetting(context, retryWhenTokenExpired)
    }

    /**
     * Activities that the delegate does not report as KN base activities are ignored, and this
     * needs initialize to have run because it reads delegate.
     */
    fun checkPermissionAndStartSettingActivity(activity: AppCompatActivity) {
        if (!delegate.isKNBaseActivity(activity)) {
            return
        }

        // When microphone permission is granted, the settings screen opens with
        // retryWhenTokenExpired left at its default of true.
        delegate.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), {
            startHeyKakaoSetting(activity)
        }) { _, doNotAskAgain ->
            when (doNotAskAgain) {
                true -> delegate.showDialogCheckPermission(activity, StringRes.teltevio_msg_permission_mic)
                // takeIf turns a destroyed or finishing activity into null, so
                // showCustomToastWhenResumed falls back to the bound delegate's activity for its
                // check.
                false -> showCustomToastWhenResumed(
                    targetActivity = activity.takeIf { !activity.isDestroyed && !activity.isFinishing },
                    resId = StringRes.teltevio_msg_permission_denied_mic
                )
            }
        }
    }

    fun getDrivingMode() = naviFacade.drivingMode

    /**
     * The default activityDelegate is read from the registry each time the method is called, and
     * when it is null the method returns without tracking or recognising anything.
     */
    fun sendCustomEvent(
        keyword: String,
        referrerType: DriveType = DriveType.NO_DRIVE,
        activityDelegate: TelteVioActivityDelegate? = ActivityDelegateRegistry.boundActivityDelegate
    ) {
        activityDelegate ?: return
        scope.launch {
            // The trailing lambda is handed to the recognition controller as the third argument,
            // with no entry type.
            recognitionController.requestRecognition(activityDelegate, null) {
                // getTeltevioState only launches a coroutine, so the keyword event and the
                // recogniser text below are sent without waiting for this state check or its
                // cancellations.
                getTeltevioState { state ->
                    when (state) {
                        // Only an active RECOGNIZING state causes the pending expect-speech and
                        // the current recognition to be cancelled; every other state leaves them
                        // alone.
                        RecognitionState.RECOGNIZING -> {
                            telteVioController.cancelPendingExpectSpeech()
                            recognitionController.cancelRecognition()
                        }
                        else -> Unit
                    }
                }

                sendKeywordEvent(referrerType, keyword)
                keyword.sendRecognizerText()
            }
        }
    }

    fun getConvertNppoiObservable(richLocation: RichLocation) =
        delegate.getConvertNppoiObservable(richLocation)

    fun getConvertNppoiListObservable(list: List<RichLocation>) =
        delegate.getConvertNppoiListObservable(list)

    fun getIsMusicPlaying() = mediaPlayerBridge.getIsMusicPlaying()

    /**
     * This public overload takes no arguments, while the internal resetBinder(needToUnBind)
     * further down passes a flag to the binder controller.
     */
    fun resetBinder() = binderController.resetBinder()

    /**
     * The binder counts as alive whenever binderController.binder is not null.
     */
    fun isBinderAlive() = getBinder() != null

    internal fun mediaPlayerBind() = mediaPlayerController.bind()

    internal fun mediaPlayerUnbind() = mediaPlayerController.unbind()

    fun listenMediaState() = mediaPlayerBridge.listenMediaState()

    internal fun addTelteVioStateListener(listener: TelteVioStateListener) {
        listenerHub.addTelteVioStateListener(listener)
    }

    internal fun getTelteVioStateListeners() = listenerHub.telteVioStateListeners

    internal fun removeTelteVioStateListener(listener: TelteVioStateListener) {
        listenerHub.removeTelteVioStateListener(listener)
    }

    internal fun addMediaControllerCallback() {
        mediaPlayerController.addMediaControllerCallback()
    }

    fun getBoundActivityDelegate() = ActivityDelegateRegistry.boundActivityDelegate

    /**
     * The JVM name is changed so that this getter does not collide with the
     * getBoundActivityDelegate() function, which would otherwise compile to the same signature;
     * both return the registry value.
     */
    @get:JvmName("boundActivityDelegateValue")
    val boundActivityDelegate: TelteVioActivityDelegate? get() = ActivityDelegateRegistry.boundActivityDelegate

    internal fun bindActivity(
        activityDelegate: TelteVioActivityDelegate,
        checkAccountCallback: ((BindResult) -> Unit)?
    ) {
        binderController.bindActivity(
            activityDelegate,
            checkAccountCallback = checkAccountCallback
        )
    }

    internal fun unbindActivity(activityDelegate: TelteVioActivityDelegate) {
        binderController.unbindActivity(activityDelegate)
    }

    internal fun resetBinder(needToUnBind: Boolean) {
        binderController.resetBinder(needToUnBind)
    }

    internal fun getTelteVioVisibilityChangeListener() = listenerHub.telteVioVisibilityChangeListener

    /**
     * The JVM name is renamed to avoid a clash with the getter the compiler generates for the
     * delegate property, and it throws just as that property does before initialize.
     */
    @JvmName("getDelegateFn")
    internal fun getDelegate() = delegate

    internal fun getBinder() = binderController.binder

    internal fun unbindDelegate(delegate: TelteVioActivityDelegate) {
        binderController.unbindDelegate(delegate)
    }

    fun showToast(resId: Int) {
        getBoundActivityDelegate()?.activity?.let { toastPresenter.showToast(it, resId) }
    }

    /**
     * The AppCompatActivity check is made on targetActivity or, when that is null, on the bound
     * delegate's activity; if neither qualifies, no toast is requested.
     */
    fun showCustomToastWhenResumed(targetActivity: AppCompatActivity? = null, resId: Int) {
        val activity = targetActivity ?: getBoundActivityDelegate()?.activity
        if (activity is AppCompatActivity) {
            toastPresenter.showCustomToastWhenResumed(targetActivity, resId)
        }
    }

    internal fun setBinder(context: Context) = binderController.setBinder(context)

    internal fun setIsAccountChecked(isAccountChecked: Boolean) {
        binderController.setIsAccountChecked(isAccountChecked)
    }

    internal fun getKakaoISDKStateListener() = listenerHub.kakaoISDKStateListener

    internal fun removeDelegateFromListeners(activityDelegate: TelteVioActivityDelegate) {
        listenerHub.removeDelegateFromListeners(activityDelegate)
    }

    internal fun getTurnOnTelteVioByDialogListener() = listenerHub.turnOnTelteVioByDialogListener

    internal fun unbindActivityForegroundState(
        activityDelegate: TelteVioActivityDelegate,
        resetDisplayName: Boolean
    ) {
        binderController.unbindActivityForegroundState(activityDelegate, resetDisplayName)
    }

    /**
     * The flag is sent as the string "true" or "false" under the custom parameter key.
     */
    internal fun reportIsEnableTeltevio(value: Boolean) {
        AiCallTracker.reportCustomParam("x.is_enable_teltevio", value.toString())
    }

    /**
     * Pending expect-speech and any running recognition are cancelled first, unconditionally and
     * synchronously, and only then is the selected location handed to the controller.
     */
    internal fun selectRichLocation(token: String, richLocation: RichLocation) {
        telteVioController.cancelPendingExpectSpeech()
        recognitionController.cancelRecognition()
        telteVioController.selectRichLocation(token, richLocation)
    }

    /**
     * This returns at once, and the recognition request runs later in a coroutine on scope.
     */
    internal fun requestRecognition(
        activityDelegate: TelteVioActivityDelegate,
        entryType: ReferrerType?,
        isDarkMode: Boolean
    ) {
        scope.launch {
            recognitionController.requestRecognition(
                activityDelegate,
                entryType,
                isDarkMode
            )
        }
    }

    internal fun getIsProcessingRequestRecognition() =
        recognitionController.getIsProcessingRequestRecognition()

    internal fun setIsProcessingRequestRecognition(isProcessing: Boolean) {
        recognitionController.setIsProcessingRequestRecognition(
            isProcessing
        )
    }

    internal fun stopRecognizing() {
        recognitionController.stopRecognizing()
    }

    /**
     * SoundPlayer is fetched from Koin with get() on every call rather than held in a field.
     */
    internal fun playSound(
        type: SoundPlayer.SoundType,
        volume: Float,
        useDucking: Boolean,
        checkMute: Boolean
    ) {
        get<SoundPlayer>().play(
            type,
            volume,
            useDucking,
            checkMute
        )
    }

    /**
     * The check goes through the field named guidanceController, which holds the
     * MicPermissionController, and permissionGranted is passed on to it untouched.
     */
    internal fun checkRecordPermission(
        activity: Activity,
        permissions: Array<String>,
        permissionGranted: () -> Unit
    ) {
        guidanceController.checkRecordPermission(activity, permissions, permissionGranted)
    }

    internal fun cancelMediaPlayer() {
        mediaPlayerBridge.cancelMediaPlayer()
    }

    internal fun getMediaPlayerStopTimerState() = mediaPlayerBridge.getIsMediaStopTimerRunning()

    internal fun setMediaPlayerStopTimerState(isMediaStopTimerRunning: Boolean) {
        mediaPlayerBridge.setIsMediaStopTimerRunning(isMediaStopTimerRunning)
    }

    /**
     * percent is forwarded without any range check, so any limits are up to CallVolumeController.
     */
    internal fun setMediaVolume(percent: Int) {
        audioVolume.setVolume(percent)
    }

    internal fun getCallState() = audioVolume.callState

    internal fun getIsMediaVolumeZero() = audioVolume.isVolumeZero

    internal fun setMute(isMute: Boolean) {
        audioVolume.soundMute(isMute)
    }

    fun resetLocalSettings() {
        telteVioController.resetLocalSettings()
    }

    fun setTrackingDisplay(trackingDisplay: PageKey) {
        naviFacade.setTrackingDisplay(trackingDisplay)
    }

    internal fun convert(trackingDisplay: PageKey, guideMode: RouteMode): NavigationPage? =
        AiCallTracker.convert(trackingDisplay, guideMode)

    /**
     * Returns null when the current page and driving mode have no mapping. trackTelteVioWakeupLog
     * then sends nothing.
     */
    internal fun getTelteVioEntryPoint(): NavigationPage? = convert(
        naviFacade.trackingDisplay,
        getDrivingMode()
    )

    internal fun getIsGuiding() = naviFacade.getIsGuiding()

    internal fun setMediaPlayer() {
        mediaPlayerBridge.setMediaPlayer()
    }

    fun setDrKey(drKey: String?) {
        naviFacade.setDrKey(drKey)
    }

    fun setPublicKey(publicKey: String?) {
        naviFacade.setPublicKey(publicKey)
    }

    fun setNaviVolume(volume: Float) {
        naviFacade.setNaviVolume(volume)
    }

    fun setDriveViewState(state: PointerSource) {
        naviFacade.setDriveViewState(state)
    }

    /**
     * The delegate's current location is read fresh on each call, so this needs initialize to have
     * run.
     */
    fun provideClientState(gson: Gson): DefaultBody =
        naviFacade.provideClientState(
            gson,
            delegate.getCurrentLocation()
        )

    internal fun uploadLog(message: String) {
        AiCallTracker.uploadLog(message)
    }

    internal fun setGlobalFont(view: View?) {
        FontManager.setGlobalFont(view)
    }

    internal fun getInstructionListener(): InstructionListener =
        listenerHub.instructionListener

    internal fun reportIssue(e: Exception) {
        AiCallTracker.reportIssue(e)
    }

    /**
     * This clears the token held by the Kakao SDK token manager, the same manager that
     * checkKakaoAcessToken reads.
     */
    internal fun removeKakaoToken() {
        AuthApiClient.instance.tokenManagerProvider.manager.clear()
    }

    internal fun requestUnbind() = binderController.requestUnbind()

    fun trackSearchVoice(voiceType: GuideKeywordType) {
        AiCallTracker.sendSearchVoice(voiceType)
    }

    internal fun trackTelteVioVolumeControlType(type: ContentType) {
        AiCallTracker.sendTelteVioVolumeControlType(type)
    }

    internal fun trackTelteVioSearchResultUiType(type: SearchResultUiType) {
        AiCallTracker.sendTelteVioSearchResultUiType(type)
    }

    internal fun trackTelteVioAuth(entryPoint: NavigationPage) {
        AiCallTracker.sendTelteVioAuth(entryPoint)
    }

    fun trackTelteVioPermission(grant: Boolean) {
        AiCallTracker.sendTelteVioPermission(grant)
    }

    internal fun trackTelteVioPhoneCallDestination() {
        AiCallTracker.sendTelteVioPhoneCallDestination()
    }

    internal fun trackTelteVioSearchMoreInfoClick() {
        AiCallTracker.sendTelteVioSearchMoreInfoClick()
    }

    /**
     * No wake-up event is sent when the current page has no entry point, and the referrer type is
     * read from the recognition controller at the moment this is called.
     */
    fun trackTelteVioWakeupLog() {
        getTelteVioEntryPoint()?.let { entryPoint ->
            sendWakeUpEvent(entryPoint, recognitionController.getReferrerType())
        }
    }

    /**
     * The result is chosen from the stored token and the current time: with no token it is
     * UNKNOWN, and an access token still in the future is VALID. For example, an access token that
     * expired a minute ago with a refresh token good for a week gives EXFIRED_ACCESS_TOKEN. A null
     * or past refresh expiry gives EXFIRED_REFRESH_TOKEN, and because Date.after is strict, an
     * expiry exactly equal to now counts as expired.
     */
    internal fun checkKakaoAcessToken(): TokenValidity {
        val date = Date()
        val token = AuthApiClient.instance.tokenManagerProvider.manager.token
            ?: return TokenValidity.UNKNOWN

        return when {
            token.accessTokenExpiresAt.after(date) -> {
                TokenValidity.VALID
            }
            token.refreshTokenExpiresAt?.after(date) == true -> {
                TokenValidity.EXFIRED_ACCESS_TOKEN
            }
            else -> {
                TokenValidity.EXFIRED_REFRESH_TOKEN
            }
        }
    }

    /**
     * result is called from the SDK callback with either the new token or the error as given. The
     * catch only covers exceptions thrown while refreshToken itself is being called, not ones
     * thrown later inside the callback.
     */
    internal fun refreshKakaoAccessToken(result: (AuthResult) -> Unit) {
        getTeltevioLogger().d("refreshKakaoAccessToken")

        try {
            AuthApiClient.instance.refreshToken { token, error ->
                getTeltevioLogger().d("refreshToken result ${token != null}")
                if (token != null) {
                    result(AuthResult.Received(token))
                } else {
                    result(AuthResult.Failure(error))
                }
            }
        } catch (e: Exception) {
            getTeltevioLogger().e(e, "refreshToken exception")
            result(AuthResult.Failure(e))
        }
    }

    internal fun uploadEnableTelteVioSetting() {
        scope.launch {
            // userEnvUpdater is invoked and its Rx result is awaited inside the launched
            // coroutine, and with no local catch a failure goes to the scope's exception handling.
            userEnvUpdater().await()
        }
    }

    fun stopTeltevioMediaImmediately() {
        mediaPlayerController.stopMediaImmediately()
    }

    fun setWakeupDetectRequired(enable: Boolean) {
        binderController.setWakeupDetectRequired(enable)
    }

    fun getStartedActivityCount() = TeltevioActivityTracker.startedActivityCount

    /**
     * The delegate is assigned before the steps that read its tracker and font. The on/off event
     * is sent last, after AiCallTracker has been given the delegate's tracker, and it reports
     * whatever enable state the controller holds.
     */
    fun initialize(application: Application, delegate: TelteVioDelegate) {
        TeltevioActivityTracker.initialize(application)
        sdkInitializer.initTelteVio(application)
        this.delegate = delegate
        ActivityDelegateRegistry.initialize()
        AiCallTracker.initialize(delegate.getTelteVioTracker())
        FontManager.initialize(delegate.getTelteVioFont())
        sendOnOffEvent(getIsEnable())
    }

    /**
     * These are host-app callbacks, and inside this object only the permission, activity-type,
     * location conversion, current location, tracker and font members are called.
     */
    interface TelteVioDelegate {
        fun moveSearchScreen(activity: Activity?, keyword: String)
        fun getCurrentLocation(): KatecPoint
        fun isBaseNaviActivity(activity: Activity): Boolean
        fun isKNBaseActivity(activity: Activity): Boolean
        fun isMainActivity(activity: Activity?): Boolean
        fun isIntroActivity(activity: Activity): Boolean
        fun isDriveActivity(activity: Activity?): Boolean
        fun hideKeyboard(activity: Activity)
        fun getConvertNppoiObservable(richLocation: RichLocation): Single<NppPoi>
        fun getConvertNppoiListObservable(list: List<RichLocation>): Single<List<NppPoi>>
        fun getTelteVioTracker(): AnalyticsLogger
        suspend fun saveRecentSearchKeyword(searchKeyword: String)
        suspend fun saveRecentDestination(richLocation: RichLocation)
        suspend fun downloadDlcContentUseCase(dlcId: String): Single<DlcContentInfo>
        fun selectDlContentUseCase(dlContentInfo: DlcContentInfo)
        /**
         * In checkPermissionAndStartSettingActivity, the Boolean passed to permissionDenied is
         * treated as do-not-ask-again, and the array is ignored.
         */
        fun requestPermissions(
            permissions: Array<String>,
            permissionGranted: () -> Unit,
            permissionDenied: (Array<String>?, Boolean) -> Unit
        )

        fun getTelteVioFont(): FontController
        fun processStartDrive(activity: Activity, dest: RichLocation, viaList: List<RichLocation>)
        fun showDialogCheckPermission(activity: Activity, messageResId: Int)
    }

    interface ReiActionHandler {
        fun didCheckReiDisable(): Boolean
        fun ignoreReiAction()
    }
}
