/*
 * Asks the screen navigator to move to the "CAR_INS" vertical screen using the given context.
 */
package app.drive4

import android.content.Context
import app.navigation.ScreenNavigator

suspend fun launchVerticalScreenCoroutine(screenNavigator: ScreenNavigator, context: Context) {
    screenNavigator.moveVerticalScreen(context, "CAR_INS")
}
