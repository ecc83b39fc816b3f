/*
 * Routes speech SDK events to navigation screens: SDK state and recognition text go to the view of
 * the delegate bound in teltevio.TelteVioManager, voice-guide audio stops drive the media player
 * stop timer, and overlay visibility hides the media player or unmutes. The manager imported as
 * SdkTelteVioManager holds SDK state and media calls; the other only supplies the bound delegate.
 */
package teltevio.bridge

import android.view.View
import androidx.core.util.Consumer
import app.navi.instruction.TelteVioActivityDelegate
import teltevio.TelteVioManager
import app.navi.instruction.TelteVioStateListener
import app.res4.TelteVioManager as SdkTelteVioManager
import app.config.server.AppConfig
import li0.VisibilityChangeListener
import app.speech.RecognitionState
import com.kakao.i.TelteVio
import com.kakao.i.service.InstructionListener
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TeltevioListenerHub constructor(
    private val scope: CoroutineScope
) {

    var turnOnTelteVioByDialogListener: Consumer<Unit>? = null
        private set

    val telteVioStateListeners = CopyOnWriteArraySet<TelteVioStateListener>()

    val kakaoISDKStateListener: TelteVio.StateListener = TeltevioSdkStateListener()

    /**
     * Values other than VISIBLE and GONE, such as View.INVISIBLE, match no branch and do nothing.
     */
    val telteVioVisibilityChangeListener: VisibilityChangeListener = object : VisibilityChangeListener {
        override fun onVisibilityChanged(visiblity: Int) {
            when (visiblity) {
                View.VISIBLE -> {
                    // Runs in the hub's coroutine scope, so it is cancelled together with that
                    // scope.
                    scope.launch {
                        SdkTelteVioManager.hideTeltevioMediaPlayer()
                    }
                }
                View.GONE -> {
                    // The state arrives through a callback; unmuting happens only if recognition
                    // is not running then, and mute is left untouched while recognizing.
                    SdkTelteVioManager.getTeltevioState { telteVioState: RecognitionState ->
                        if (telteVioState != RecognitionState.RECOGNIZING) {
                            SdkTelteVioManager.setMute(false)
                        }
                    }
                }
            }
        }
    }

    private fun stopMediaPlayerIfIdle() {
        // 타이머가 작동 중이 아니면 타이머 상태를 켜고 미디어 플레이어를 재설정, 작동 중이면 즉시 중지
        if (!SdkTelteVioManager.getMediaPlayerStopTimerState()) {
            // Example: the first audio stop finds the flag false, sets it true and resets the
            // player; nothing here clears the flag, so the next audio stop takes the
            // immediate-stop branch.
            SdkTelteVioManager.setMediaPlayerStopTimerState(true)
            SdkTelteVioManager.cancelMediaPlayer()
            SdkTelteVioManager.setMediaPlayer()
        } else {
            SdkTelteVioManager.stopTeltevioMediaImmediately()
        }
    }

    private fun showBotAnswer(answer: String) {
        TelteVioManager.boundActivityDelegate?.view?.showNaviBotAnswer(answer)
    }

    /**
     * teltevio state listener 추가
     */
    fun addTelteVioStateListener(listener: TelteVioStateListener) {
        synchronized(this@TeltevioListenerHub) {
            telteVioStateListeners.add(listener)
        }
    }

    /**
     * delegate 의 view 또는 activity 에 해당하는 listener 를 제거한다.
     *
     * @param activityDelegate 기존 delegate
     */
    fun removeDelegateFromListeners(activityDelegate: TelteVioActivityDelegate) {
        synchronized(this@TeltevioListenerHub) {
            // CopyOnWriteArraySet iterators walk a snapshot, so removing inside the loop does not
            // disturb it; a listener equal to either the view or the activity is dropped.
            for (listener in telteVioStateListeners) {
                if (listener == activityDelegate.view || listener == activityDelegate.activity) {
                    telteVioStateListeners.remove(listener)
                }
            }
        }
    }

    fun removeTelteVioStateListener(listener: TelteVioStateListener) {
        synchronized(this@TeltevioListenerHub) {
            telteVioStateListeners.remove(listener)
        }
    }

    internal class TeltevioSdkStateListener : TelteVio.StateListener {
        override fun onPartialResult(partialText: String?) {
            partialText?.let {
                handlePartialText(it, false)
            }
        }

        override fun onBeforeRecognize(beforeRecognize: Boolean?) {

        }

        override fun onResult(partialText: String?) {
            partialText?.let {
                handlePartialText(it, true)
            }
        }

        override fun onStateChanged(state: Int) {
            // Converts the raw SDK state code with RecognitionState.parse before storing it in the
            // SDK manager.
            SdkTelteVioManager.setTelteVioState(RecognitionState.parse(state))
        }

        /**
         * Nothing is shown when no delegate is bound or it has no view; onResult passes true,
         * onPartialResult false, and null text never gets here.
         */
        private fun handlePartialText(partialText: String, isFinal: Boolean) {
            TelteVioManager.boundActivityDelegate?.view?.onInformRecognized(partialText, isFinal)
        }
    }

    /**
     * TelteVioInstructionManager 로 부터 수신한 음성 안내 상태 리스너.
     */
    val instructionListener: InstructionListener = object : InstructionListener() {
        override fun onAudioPlay() {
            super.onAudioPlay()

            SdkTelteVioManager.uploadLog("Teltevio onAudioPlay")
        }

        override fun onAudioStop() {
            super.onAudioStop()

            stopMediaPlayerIfIdle()

            SdkTelteVioManager.uploadLog("Teltevio onAudioStop")
        }

        override fun onSynthesizerSpeak(text: String, mood: String) {
            super.onSynthesizerSpeak(text, mood)

        }

        override fun onExpectedSpeech(text: String, botId: String, botName: String) {
            super.onExpectedSpeech(text, botId, botName)

            // Only expected speech from the bot whose id matches the configured navigation bot is
            // shown; other bots are ignored.
            if (botId == AppConfig.TELTEVIO_NAVIBOT_ID) {
                showBotAnswer(text)
            }
        }

    }
}
