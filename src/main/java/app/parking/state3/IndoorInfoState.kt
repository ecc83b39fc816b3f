/*
 * Wraps an NPIndoorInfo value, or Empty when there is none.
 */
package app.parking.state3

import app.navigation6.NPIndoorInfo

sealed class IndoorInfoState {
    data class Data(val indoorInfo: NPIndoorInfo) : IndoorInfoState()
    data object Empty: IndoorInfoState()
}
