package com.brisavik.navi.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget.WidgetIntentFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Registered by KNBaseActivity for LOCALE_CHANGED. The navi SDK takes its language from the
 * locale when it is initialized at the intro, so a locale change restarts the app from the intro,
 * as KNBaseActivity does for a restored instance.
 */
class LocaleChangeReceiver : BroadcastReceiver(), KoinComponent {
    private val introNavigator: WidgetIntentFactory by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_LOCALE_CHANGED) return
        context.startActivity(
            introNavigator.introIntent(context, null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
