package app.deeplink

import android.content.Context
import android.content.Intent

/**
 * launchDeepLink asks getIntents only after canHandleUrl returned true.
 */
interface DeepLinkHandler {
    // Can this handler open a URL?
    fun canHandleUrl(context: Context, url: String) : Boolean
    // Return intents to open this URL
    suspend fun getIntents(context: Context, url: String, withParent: Boolean) : Array<Intent>
}
