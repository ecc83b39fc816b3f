/*
 * Holds a bus lane's endpoints, whether it is usable, and optional time windows.
 */
package app.guidance.model

import app.navigation6.NPLocation
import java.util.Calendar

data class NPBusLane(
    val timeInfos: List<Map<String, Calendar>>?,
    val from: NPLocation,
    val to: NPLocation,
    val usable: Boolean
)
