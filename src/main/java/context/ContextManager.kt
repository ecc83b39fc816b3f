package context

import android.content.Context
import app.drive.theme2.AppEnvironment
import app.drive.theme2.AppEnvironmentImpl
import app.util5.toKoreanWonString

/**
 * Gives view models strings, prices, network state and unit conversion from the application context.
 */
class ContextManager(val context: Context) : AppEnvironment by AppEnvironmentImpl(context) {

    fun getKoreanWonString(price: Int): String = price.toKoreanWonString(context).toString()
}
