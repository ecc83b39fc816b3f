/*
 * Wraps an InOutStatus value, or Empty when there is none.
 */
package app.parking.state3

import app.navigation6.InOutStatus

sealed class InOutStatusState {
    data class Data(val inOutStatus: InOutStatus) : InOutStatusState()
    data object Empty : InOutStatusState()
}
