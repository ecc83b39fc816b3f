/*
 * Describes one speech recognition request: its inflow, the activator that started it, the wait
 * time, whether awakening is skipped and an optional dialog request id. Factory methods fill these
 * in for button taps, wake words, remote mic, MiniLink, Sena and expected replies. Each instance
 * also owns an Okio pipe whose sink takes audio and whose source is read from, with the pipe sized
 * by inflow.
 */
package com.kakao.i.service

import com.kakao.i.message.ActivatorBody
import com.kakao.i.message.ExpectSpeechBody
import java.util.concurrent.TimeUnit
import okio.Pipe

/**
 * Only constructor properties count in equals and copy; copy builds a fresh pipe, so buffered
 * audio is not carried over.
 */
data class Recognition(
    val inflow: Inflow,
    val activator: ActivatorBody = ActivatorBody().apply { type = "BUTTON_TAP" },
    val waitTime: Long = 0,
    val skipAwakening: Boolean = true,
    val dialogRequestId: String? = null
) {
    companion object {
        fun newRecognitionForButtonTap(): Recognition {
            return Recognition(Inflow.builtIn)
        }

        /**
         * skipAwakening follows the reliable flag, and the scores travel in the WAKEWORD activator
         * payload.
         */
        fun newRecognitionForWakeup(
            reliable: Boolean,
            reliability: Float,
            reliableThreshold: Float,
            sensitivity: Float
        ): Recognition {
            return Recognition(
                Inflow.builtIn,
                activator = ActivatorBody().apply {
                    type = "WAKEWORD"
                    payload = ActivatorBody.Payload().apply {
                        wakeWordDetection = ActivatorBody.WakeWordDetection().apply {
                            this.reliability = reliability
                            this.reliableThreshold = reliableThreshold
                            this.sensitivity = sensitivity
                        }
                    }
                },
                skipAwakening = reliable
            )
        }

        fun newRecognitionForRemoteMic(): Recognition = Recognition(Inflow.voiceRemote)

        fun newRecognitionForMiniLink(inflow: Inflow): Recognition = Recognition(inflow)

        fun newRecognitionForSena(): Recognition = Recognition(Inflow.sena)

        fun newRecognitionForExpectSpeech(
            expectSpeechBody: ExpectSpeechBody,
            dialogRequestId: String?,
            inflow: Inflow
        ): Recognition {
            // The activator must be non-null or this throws; the dialog request id is kept only
            // for EXPECT_REPLY.
            return Recognition(
                inflow,
                activator = expectSpeechBody.activator!!,
                waitTime = expectSpeechBody.waitTime,
                dialogRequestId = if (expectSpeechBody.activator?.type == "EXPECT_REPLY")
                    dialogRequestId else null
            )
        }
    }

    // Remote mic and MiniLink inflows use a much smaller audio buffer
    private val buffer = Pipe(if (inflow.isRemoteMic || inflow.isMiniLink) 3200 else 160000)
    // A write into a full pipe waits at most one second before failing, for example once 3200
    // bytes sit unread on a remote mic.
    internal val sink = buffer.sink.apply { timeout().timeout(1, TimeUnit.SECONDS) }
    internal var source = buffer.source
}
