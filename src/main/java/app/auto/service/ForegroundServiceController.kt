/*
 * Starts and stops NavigationCarAppService from the held context: the start intent carries
 * START_FOREGROUND_SERVICE as its action, while stop is a plain stopService call for the same
 * component with no action.
 */
package app.auto.service

import android.content.Context
import android.content.Intent
import com.brisavik.common.auto.service.NavigationCarAppService

class ForegroundServiceController(private val context: Context) {
    fun startForegroundService() {
        val intent = Intent(context, NavigationCarAppService::class.java).apply {
            action = START_FOREGROUND_SERVICE
        }
        context.startService(intent)
    }

    fun stopForegroundService() {
        val intent = Intent(context, NavigationCarAppService::class.java)
        context.stopService(intent)
    }

    companion object {
        const val START_FOREGROUND_SERVICE = "auto_foreground_service_start"
    }
}
