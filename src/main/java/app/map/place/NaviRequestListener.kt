package app.map.place

import android.content.Intent

/**
 * Hands a screen's request to start navigation, as an Intent, to the host that launches it.
 */
interface NaviRequestListener {
    fun onNaviRequested(intent: Intent)
}
