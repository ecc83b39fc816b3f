/*
 * Contract for recording: set blackBoxOption and call initialize before starting, then start, stop
 * or restart, and release when finished.
 */
package blackbox2

import blackbox.RecorderListener
import media.recorder.RecordOption

interface BlackBoxRecorder {

    var blackBoxOption: RecordOption

    fun initialize(inputSourceType: InputSource = InputSource.DefaultSource)
    fun addStateListener(listener: RecorderListener)
    fun removeStateListener(listener: RecorderListener)
    fun startRecord()
    fun stopRecord()
    fun reStartRecord()
    fun release()
}
