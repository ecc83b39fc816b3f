/*
 * Hands the navigator's request to open the main screen straight to ValetSdk.moveToMain.
 */
package valet.bridge

import android.content.Context
import app.navigation4.MainNavigator
import valet.ValetSdk

class MainScreenMover : MainNavigator {
    override fun moveToMain(context: Context) {
        ValetSdk.moveToMain(context)
    }
}
