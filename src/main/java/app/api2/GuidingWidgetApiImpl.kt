/*
 * Maps the HomeWidgetHost contract onto HomeWidgetManager's static calls: refresh passes the
 * Context through, and initWhenGuiding calls init.
 */
package app.api2

import android.content.Context
import org.koin.core.component.KoinComponent
import widget.HomeWidgetHost
import widget3.HomeWidgetManager

class GuidingWidgetApiImpl : HomeWidgetHost, KoinComponent {
    override fun refreshHomeWidget(context: Context) {
        HomeWidgetManager.refreshHomeWidget(context)
    }

    override fun initWhenGuiding() {
        HomeWidgetManager.init()
    }
}
