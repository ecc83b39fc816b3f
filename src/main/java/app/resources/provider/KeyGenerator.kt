package app.resources.provider

import android.content.Context
import java.util.UUID

/**
 * The key of the app's local cipher: a random UUID made on first use and kept in private
 * preferences, so data encrypted with it stays readable across launches.
 */
class KeyGenerator(private val context: Context) {
    fun generate(): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_UUID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }
    }

    private companion object {
        const val PREFS_NAME = "cipher_key"
        const val KEY_UUID = "uuid"
    }
}
