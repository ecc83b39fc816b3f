/*
 * Reports on each invoke whether the volume controller currently says its volume is zero.
 */
package app.callaudio

import navi.session.VolumeController

class VolumeZeroChecker(private val telteVioAudioRepository: VolumeController) {
  operator fun invoke(): Boolean {
    return this.telteVioAudioRepository.isVolumeZero
  }
}
