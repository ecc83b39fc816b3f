/*
 * Defines a check that decides, from a Context, whether a restart is needed.
 */
package app.ui.common

import android.content.Context

interface RestartChecker {
    fun isRestartedNeeded(context: Context): Boolean
}
