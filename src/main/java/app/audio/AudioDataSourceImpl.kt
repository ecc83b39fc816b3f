/*
 * Adapts AudioVolumeSource to the VolumeController interface, passing the zero-volume check and
 * percent volume changes straight through.
 */
package app.audio

import navi.session.VolumeController

class AudioDataSourceImpl(telteVioAudioDataSource: AudioVolumeSource) : VolumeController {
    private val source: AudioVolumeSource = telteVioAudioDataSource
    override val isVolumeZero: Boolean get() = source.isVolumeZero()
    override fun setVolume(percent: Int) = source.setVolume(percent)
}
