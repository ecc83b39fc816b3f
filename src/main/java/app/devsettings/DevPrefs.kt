/*
 * Points the preferences base class at one private file that backs every developer setting below.
 */
package app.devsettings

import android.content.Context
import android.content.SharedPreferences
import app.navi.settings.BasePreferences

class DevPrefs(applicationContext: Context) : BasePreferences() {
    override val sharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences("RemoteControlDev.preference", Context.MODE_PRIVATE)
}
