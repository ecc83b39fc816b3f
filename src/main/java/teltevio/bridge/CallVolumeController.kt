/*
 * Gathers four call-audio helpers behind one object: both properties query their helper anew on
 * every read, and both methods forward their argument unchanged.
 */
package teltevio.bridge

import app.audio2.SoundPlayer
import app.callaudio.PhoneCallStateMapper
import app.callaudio.VolumeSetter
import app.callaudio.VolumeZeroChecker
import app.guide.model.CallState

internal class CallVolumeController constructor(
    private val getCallStateUseCase: PhoneCallStateMapper,
    private val soundManager: SoundPlayer,
    private val isVolumeZeroUseCase: VolumeZeroChecker,
    private val setVolumeUseCase: VolumeSetter
) {
    /**
     * Not cached, so two reads in a row may return different states.
     */
    val callState: CallState
        get() = getCallStateUseCase.invoke()

    val isVolumeZero: Boolean
        get() = isVolumeZeroUseCase.invoke()

    fun setVolume(percent: Int) {
        setVolumeUseCase.invoke(percent)
    }

    fun soundMute(isMute: Boolean) {
        soundManager.setMute(isMute)
    }
}
