/*
 * Callback interface through which LTE positioning hands a GpsData result to its listener.
 */
package electro.positioning

import app.gps.GpsData

interface LtePositioningListener {
    fun didReceiveLteData(aGpsData: GpsData)
}
