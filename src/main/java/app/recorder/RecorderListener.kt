/*
 * Callback through which a recorder reports errors and state changes.
 */
package app.recorder

interface RecorderListener {
    fun onError(error: RecorderError)
    fun onState(state: RecorderState)
}
