/*
 * Declares context access, string resource lookup, a network check and dp/px conversions that
 * AppEnvironmentImpl provides.
 */
package app.drive.theme2

import android.content.Context

interface AppEnvironment {
    val applicationContext: Context

    fun getString(stringId: Int): String

    fun getStringFormat(stringId: Int, vararg formatArgs: Any): String

    fun isConnectNetwork(): Boolean

    fun dpToPx(dp:Float) : Int

    fun pxToDp(px:Int) : Float

}
