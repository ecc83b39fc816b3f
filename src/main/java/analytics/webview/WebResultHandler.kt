/*
 * Passes a close-all result down a chain of web view activities. handleResultWeb catches the
 * close-all type from a finished screen and calls setResultCloseAllWithFinish, which sets the same
 * type and URL as this activity's result and finishes it, so a caller also using handleResultWeb
 * repeats the step.
 */
package analytics.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri

interface WebResultHandler {
    fun handleResultWeb(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        resultIntent: Intent?
    ): Boolean {
        // request code of the web view screen
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                val type = resultIntent.getIntExtra("type", -1)
                // result type put by setResultCloseAllWithFinish
                if (type == 20000) {
                    setResultCloseAllWithFinish(activity, resultIntent.getStringExtra("browser_url"))
                }
            }
            // Returns true for any result with this request code, even a cancelled one or one of
            // another type, so the caller treats it as handled.
            return true
        }
        return false
    }

    fun setResultCloseAllWithFinish(activity: Activity, url: String?) {
        val it = Intent().apply {
            putExtra("type", 20000)
            putExtra("browser_url", url)
        }
        if (activity.intent?.isAutoStart() == true) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        activity.setResult(Activity.RESULT_OK, it)
        activity.finish()
    }

    private fun Intent.isAutoStart() = getBundleExtra("bundle")?.getBoolean("browser_url_auto_start") ?: false
}
