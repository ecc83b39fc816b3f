/*
 * Contract for refreshing the home widget and initializing when guiding.
 */
package widget

import android.content.Context

interface HomeWidgetHost {
    fun refreshHomeWidget(context: Context)

    fun initWhenGuiding()
}
