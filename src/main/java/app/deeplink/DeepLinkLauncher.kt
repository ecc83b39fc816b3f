/*
 * Lets an activity open a URI through a deep link handler. The URL check runs at once, while
 * intents are fetched and started later in a coroutine tied to the activity's lifecycle.
 */
package app.deeplink

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util5.startActivitiesCompat
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

fun DeepLinkHandler.launchDeepLink(activity: FragmentActivity, uri: Uri): Boolean {
    if (canHandleUrl(activity, uri.toString())) {
        activity.lifecycleScope.launch() {
            try {
                val intents = getIntents(activity, uri.toString(), false)
                if (intents.isNotEmpty()) {
                    activity.startActivitiesCompat(intents)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the lifecycle scope can stop the coroutine; any
                // other failure is only logged.
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        // True means the URL was accepted, not that an activity was started.
        return true
    }
    return false
}
