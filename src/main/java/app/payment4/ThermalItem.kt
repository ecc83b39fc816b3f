/*
 * A plain holder for a timestamp, a count and a ThermalState, which ThermalRequest writes out.
 */
package app.payment4

import app.status2.ThermalState

class ThermalItem(
    val timestamp: Long,
    val count: Int,
    val state: ThermalState
)
