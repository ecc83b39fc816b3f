/*
 * Sealed outcome type: None, Success, or Fail carrying the causing Throwable.
 */
package app.pin.verify

sealed class ResultState {

    data object None : ResultState()

    data object Success : ResultState()

    data class Fail(val throwable: Throwable) : ResultState()
}
