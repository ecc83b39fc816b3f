/*
 * Lifecycle states a recorder reports through RecorderListener.onState.
 */
package app.recorder

enum class RecorderState {
    RECORDER_PREPARED,
    START_RECORDING,
    STOP_RECORDING,
    RELEASED
}
