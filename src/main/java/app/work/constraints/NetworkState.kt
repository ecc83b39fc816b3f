/*
 * Snapshot of network status as four flags: connected, validated, metered, not roaming.
 */
package app.work.constraints

data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean,
)
