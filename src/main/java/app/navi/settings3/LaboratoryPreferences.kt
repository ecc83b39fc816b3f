/*
 * Binds BasePreferences to a private SharedPreferences file named "Laboratory.preference", opened
 * from the given application context.
 */
package app.navi.settings3

import android.content.Context
import android.content.SharedPreferences
import app.navi.settings.BasePreferences

class LaboratoryPreferences(applicationContext: Context) : BasePreferences() {
    override val sharedPreferences : SharedPreferences =
        applicationContext.getSharedPreferences(
            "Laboratory.preference",
            Context.MODE_PRIVATE
        )
}
