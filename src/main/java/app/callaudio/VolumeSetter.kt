/*
 * Forwards a volume percentage unchanged to the volume controller; no range check happens here.
 */
package app.callaudio

import navi.session.VolumeController

class VolumeSetter(private val telteVioAudioRepository: VolumeController) {
  operator fun invoke(percent: Int) {
    this.telteVioAudioRepository.setVolume(percent)
  }
}
