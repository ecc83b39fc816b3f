/*
 * Models one playback entry, either a play directive or speech, built from message bodies and
 * carrying mutable playback bookkeeping. The constructor derives background-play permission and
 * starting position from an optional AudioItem. The player then updates state, position, cause
 * history and exception as playback proceeds. PlayBodyItem exposes play metadata and channel
 * checks, while SpeakItem fixes the audio type to speak and defaults its mood.
 */
package com.kakao.i.master

import androidx.annotation.Keep
import com.kakao.i.master.Player.State
import com.kakao.i.message.AudioItem
import com.kakao.i.message.AudioItemReader
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.PlayBody
import com.kakao.i.message.SpeakBody
import com.kakao.i.util.StringUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

@Keep
abstract class Item protected constructor(
    val uri: String? = null,
    val token: String? = null,
    val dialogRequestId: String?,
    val outputSpeaker: String? = null,
    allowPlayInBackground: Boolean? = null,
    audioItem: AudioItem? = null
) {

    /**
     * An AudioItem takes precedence over the argument: a blank or missing playInBackground counts
     * as "allow", so only another non-blank value gives false; without an AudioItem, the argument
     * is used, then false.
     */
    val allowPlayInBackground =
        audioItem?.let { StringUtils.equalsIgnoreCase(StringUtils.defaultIfBlank(it.playInBackground, "allow"), "allow") } ?: allowPlayInBackground ?: false

    val audioItemReader: AudioItemReader? = audioItem?.let { createAudioItemReader(it) }
    open val audioType: String?
        get() = audioItemReader?.audioType
    var stateName: String? = null
    var stateUpdatedAt: Long = 0
    /**
     * Starts at the AudioItem's offset, or 0 when there is none.
     */
    var position: Long = audioItem?.offset ?: 0
    var exception: Throwable? = null
        private set
    var inRecognizing: Boolean = false
    var nearlyFinishedSent: Boolean? = false
    var isProgressReportSent = AtomicBoolean(false)
    var cumulativeOffset: Long = 0

    private var causeValue: String? = null
    /**
     * Reads "none" until a non-blank cause has been appended.
     */
    val cause: String
        get() = causeValue ?: "none"

    // Prepends the timestamped cause, keeping at most 5120 characters.
    fun appendCause(cause: String) {
        if (StringUtils.isBlank(cause)) {
            return
        }
        if(causeValue == null) {
            causeValue = ""
        }
        // Newest entry comes first: appending "a" then "b" gives "b at T2 / a at T1 / ", and take
        // keeps the head, so the oldest text is cut past the limit.
        causeValue = "$cause at ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS"))} / $causeValue".take(5120)
        Timber.d("item.token %s, %s", token, causeValue)
    }

    open fun createAudioItemReader(audioItem: AudioItem) = AudioItemReader(audioItem)

    /**
     * Keeps the stored exception and returns false once it is an AlreadyTriedException; otherwise
     * replaces it, even with null, and returns true.
     */
    fun setExceptionUnlessTried(throwable: Throwable?): Boolean {
        if(exception is AlreadyTriedException) {
            return false
        }
        this.exception = throwable
        return true
    }

    override fun toString(): String {
        // Appends causeValue directly, so a cause never appended prints null rather than "none".
        return StringBuffer("TemplateItem{")
            .append("token='").append(token).append('\'')
            .append(", uri='").append(uri).append('\'')
            .append(", allowPlayInBackground=").append(allowPlayInBackground)
            .append(", cause=").append(causeValue)
            .append(", audioItemReader=").append(audioItemReader)
            .append('}')
            .toString()
    }

    fun updateState(playerState: State) {
        stateUpdatedAt = System.currentTimeMillis()
        // Collapses RESUME into PLAYING and FAILED into STOPPED before storing the name; other
        // states keep their own name.
        stateName = when(playerState) {
            State.PLAYING, State.RESUME -> State.PLAYING
            State.STOPPED, State.FAILED -> State.STOPPED
            State.FINISHED -> State.FINISHED
            else -> playerState
        }.name
    }

    /**
     * Passes the AudioItem up, so background permission, start offset and audioType come from it.
     */
    class PlayBodyItem(playBody: PlayBody, metaInfo: MetaInfo?, dialogRequestId: String?) :
        Item(
            playBody.audioItem.url,
            playBody.audioItem.token,
            dialogRequestId,
            audioItem = playBody.audioItem
        ), HasMoodState {
        /**
         * A blank or missing mood becomes "none".
         */
        override val mood: String? = StringUtils.defaultIfBlank(playBody.mood, "none")
        private val playChannel: String? = playBody.playChannel
        val controllableActions = playBody.controllable
        val topic = metaInfo?.topic
        val botId = metaInfo?.botId
        val botName = metaInfo?.botName
        val silenceMode = playBody.silenceMode
        val transientFocus = playBody.transientFocus

        /**
         * Exact, case-sensitive matches; a null playChannel makes both checks false.
         */
        val isDialogChannel get() = playChannel == "dialog"
        val isContentChannel get() = playChannel == "content"
    }

    @Keep
    abstract class SpeakBodyItem(
        uri: String?,
        token: String?,
        dialogRequestId: String?,
        outputSpeaker: String?,
        override val mood: String?,
        override val hasWakeWord: Boolean
    ): Item(uri, token, dialogRequestId, outputSpeaker), HasMoodState, HasWakeWord {
        /**
         * Fixed to speak because audioItemReader is null here, since no AudioItem is passed up.
         */
        override val audioType: String
            get() = "speak"
    }

    /**
     * Speech mood defaults to "neutral" when blank, unlike the "none" used by play items.
     */
    class SpeakItem(speakBody: SpeakBody, dialogRequestId: String?):
        SpeakBodyItem(speakBody.url, speakBody.token, dialogRequestId, speakBody.outputSpeaker, StringUtils.defaultIfBlank(speakBody.mood, "neutral"), speakBody.hasWakeWord)
    {
        private val text = speakBody.text
    }
}
