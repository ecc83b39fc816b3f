/*
 * Asks the system UI mode service whether the device is in car mode and logs the answer.
 */
package app.datasource

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import qz.LocationSdk
import qz.Logger2

class CarConnectionChecker {
    private val context: Context by lazy { LocationSdk.applicationContext }

    fun checkCarConnectionSystem(): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Only the car mode type counts; desk, television or normal modes all give false.
        val connected = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
        Logger2.printDebug.onNext(Pair("D10", "carConnected flag=" + connected))
        return connected
    }
}
