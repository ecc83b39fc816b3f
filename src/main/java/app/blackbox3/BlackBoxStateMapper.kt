/*
 * Maps a recorder engine state to the app's RecordingState by matching the enum constant name; a
 * name with no matching constant becomes KNOWN_STATE.
 */
package app.blackbox3

import app.common3.BlackBoxRecorder
import blackbox.RecorderState

internal object BlackBoxStateMapper : (RecorderState) -> BlackBoxRecorder.RecordingState {

    override fun invoke(blackBoxState: RecorderState): BlackBoxRecorder.RecordingState {
        return try {
            BlackBoxRecorder.RecordingState.valueOf(blackBoxState.name)
        } catch (e: IllegalArgumentException) {
            BlackBoxRecorder.RecordingState.KNOWN_STATE
        }
    }
}
