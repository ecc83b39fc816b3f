/*
 * Declares one navigation action that opens the main screen from a given Context.
 */
package app.navigation4

import android.content.Context

interface MainNavigator {
    fun moveToMain(context: Context)
}
