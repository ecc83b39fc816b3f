/*
 * Converts an event HipassInfo to the model, calling toInt on each gateInfo entry.
 */
package app.guidance.model

import app.event.HipassInfo
import app.navigation6.toNPLocation

fun HipassInfo.toNPHipassInfo(): NPHipassInfo {
    return NPHipassInfo(this.gateInfo.map { it.toInt() },this.location.toNPLocation())
}
