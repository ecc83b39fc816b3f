/*
 * Implements RoutePreferences on one SharedPreferences, keeping three NaviPreference values: the
 * created notification channel id, a first-permission-request flag, and the recent destination.
 * The recent destination is stored as a Gson JSON string, written on set and parsed on get, and
 * the empty string means that none is stored.
 */
package app.store

import android.content.SharedPreferences
import androidx.core.content.edit
import app.preference.PrefValue
import app.prefs.NaviPreference
import app.recent2.RecentDestination
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import routing.RoutePreferences

class PreferenceStore(private val aaPref: SharedPreferences) : RoutePreferences {

    private val createdAutoNotificationChannel: PrefValue<String> =
        NaviPreference(aaPref, "auto_notification_channel", "")

    private val firstPermissionRequested: PrefValue<Boolean> =
        NaviPreference(
            aaPref,
            "automotive_first_permission_request", false
        )

    private val recentDestination: PrefValue<String> =
        NaviPreference(
            aaPref,
            "recent_destination", ""
        )

    override fun clear() {
        // Clears every key in aaPref, including any that these three wrappers did not write.
        aaPref.edit { clear() }
    }

    override fun setFirstPermissionRequested() {
        firstPermissionRequested.set(true)
    }

    override fun isFirstPermissionRequested(): Boolean {
        return firstPermissionRequested.get()
    }

    override fun getRecentDestination(): RecentDestination? {
        val json = recentDestination.get()
        // The empty string is both the default and what removeRecentDestination writes, so it
        // reads as having no destination.
        if (json.isNotEmpty()) {
            try {
                return Gson().fromJson(json, RecentDestination::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed stored JSON is treated as no recent destination.
            }
        }
        return null

    }

    override fun setRecentDestination(recentDestination: RecentDestination) {
        // A new Gson instance is made for each call, and the same is true in getRecentDestination.
        this.recentDestination.set(Gson().toJson(recentDestination))
    }

    override fun removeRecentDestination() {
        recentDestination.set("")
    }

    override fun setCreatedAutoNotificationChannel(channelId: String) {
        createdAutoNotificationChannel.set(channelId)
    }

    override fun isCreatedAutoNotificationChannel(channelId: String): Boolean {
        // Before any set the stored value is "", so a non-empty channelId returns false; setting a
        // new id replaces the old one.
        return createdAutoNotificationChannel.get() == channelId
    }

}
