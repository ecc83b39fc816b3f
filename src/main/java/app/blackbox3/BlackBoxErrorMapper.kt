/*
 * Maps a recorder engine error to the app's RecordingState by matching the enum constant name; a
 * name with no matching constant becomes KNOWN_STATE.
 */
package app.blackbox3

import app.common3.BlackBoxRecorder
import blackbox.RecorderError

internal object BlackBoxErrorMapper : (RecorderError) -> BlackBoxRecorder.RecordingState {

    override fun invoke(blackBoxError: RecorderError): BlackBoxRecorder.RecordingState {
        return try {
            BlackBoxRecorder.RecordingState.valueOf(blackBoxError.name)
        } catch (e: IllegalArgumentException) {
            BlackBoxRecorder.RecordingState.KNOWN_STATE
        }
    }
}
