package restart

import android.content.Context
import android.content.Intent
import kotlin.system.exitProcess

/**
 * Starts the app's launcher activity in a fresh task and ends the current process.
 */
object AppRestarter {
    fun restartApp(context: Context) {
        val restartIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val intent = Intent.makeRestartActivityTask(restartIntent?.component)
        context.startActivity(intent)
        exitProcess(0)
    }
}
