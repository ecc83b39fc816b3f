package app.widget

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents into the app's entry screens, for widgets, notifications and screens that cannot name
 * those activities themselves.
 */
interface WidgetIntentFactory {
    fun introIntent(context: Context, uri: Uri?, isAutoLogin: Boolean = false): Intent
    fun externalIntroIntent(context: Context, uri: Uri?): Intent
    fun cremoteIntent(context: Context, uri: Uri?, redirectMain: Boolean = true): Intent
    fun homeIntent(context: Context, deepLinkUri: Uri?): Intent
    fun homeNotificationIntent(actions: List<Intent>): Intent
    fun webViewDlcListIntent(context: Context, title: String?, url: String?, forAndroid: Boolean): Intent
}
