package app.widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.intro.CremoteActivity
import com.brisavik.navi.home.ui.intro.ExternalIntroActivity
import com.brisavik.navi.home.ui.intro.IntroActivity
import com.brisavik.navi.home.ui.main.MainActivity
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import webview.WebViewType

class WidgetIntentFactoryImpl(
    private val appContext: Context
) : WidgetIntentFactory {

    override fun introIntent(context: Context, uri: Uri?, isAutoLogin: Boolean): Intent =
        IntroActivity.newIntent(context, uri, isAutoLogin).also { addNewTaskFlag(it, context) }

    override fun externalIntroIntent(context: Context, uri: Uri?): Intent =
        ExternalIntroActivity.newIntent(context, uri)

    override fun cremoteIntent(context: Context, uri: Uri?, redirectMain: Boolean): Intent =
        CremoteActivity.newIntent(context, uri, redirectMain).also { addNewTaskFlag(it, context) }

    override fun homeIntent(context: Context, deepLinkUri: Uri?): Intent =
        Intent(context, MainActivity::class.java).apply {
            deepLinkUri?.also { data = it }
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addNewTaskFlag(this, context)
        }

    /**
     * MainActivity sends the PendingIntent of EXTRA_NOTIFICATION_ACTION once it is open, which
     * starts the given activities on top of home.
     */
    override fun homeNotificationIntent(actions: List<Intent>): Intent {
        val pendingIntent = PendingIntent.getActivities(
            appContext,
            actions.hashCode(),
            actions.toTypedArray(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return homeIntent(appContext, null).apply {
            putExtra(MainActivity.EXTRA_NOTIFICATION_ACTION, pendingIntent)
        }
    }

    /**
     * WebViewActivity has no option for forAndroid; the list page is opened the same way.
     */
    override fun webViewDlcListIntent(context: Context, title: String?, url: String?, forAndroid: Boolean): Intent =
        WebViewActivity.newIntent(context, WebViewType.DLC_LIST, title, url)

    private fun addNewTaskFlag(intent: Intent, context: Context) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

/**
 * Binds the factory that widgets, notifications and the intro screens inject.
 */
val widgetIntentModule = module {
    single<WidgetIntentFactory> { WidgetIntentFactoryImpl(androidContext()) }
    // The location the prediction and safety-drive widgets and WidgetWorker inject.
    single { widget.safety.LocationProvider2(androidContext()) }
}
