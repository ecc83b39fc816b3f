/*
 * Forwards a short event to the data listener, if one is set.
 */
package app.map4

import app.car3.DisplayType

suspend fun notifyDataListener(operation: Int, displayType: DisplayType, code: Int, text: String) {
    MapRepository.dataListener?.logShortEvent(operation, displayType, code, text)
}
