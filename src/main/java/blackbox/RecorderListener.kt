/*
 * Callbacks for recorder errors and state changes sent by RecorderEventHub.
 */
package blackbox

interface RecorderListener {

  fun onError(error: RecorderError)
  fun onState(state: RecorderState)
}
