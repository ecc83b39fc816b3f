/*
 * MainNavigator whose moveToMain only writes a debug log line and ignores the context.
 */
package app.api2

import android.content.Context
import app.navigation4.MainNavigator
import timber.log.Timber

internal class LoggingValetApi : MainNavigator {
    override fun moveToMain(context: Context) {
        Timber.d("ValetApi.moveToMain")
    }
}
