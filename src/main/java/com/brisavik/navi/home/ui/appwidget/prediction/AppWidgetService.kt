/*
 * Answers each widget collection request, whatever its intent, with a new
 * PredictionRemoteViewsFactory bound to the application context.
 */
package com.brisavik.navi.home.ui.appwidget.prediction

import android.content.Intent
import android.widget.RemoteViewsService

class AppWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return PredictionRemoteViewsFactory(
            applicationContext
        )
    }
}
