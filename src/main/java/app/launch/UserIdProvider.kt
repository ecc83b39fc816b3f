/*
 * Supplies a random UUID as a user ID stored in private SharedPreferences, and replaces it with a
 * new one once the stored ID is more than 86,400,000 ms (one day) old.
 */
package app.launch

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

object UserIdProvider {

    /**
     * SharedPreferences에 저장된 무작위 사용자 ID를 반환.
     * 없거나 비어 있거나 저장된 지 하루가 지나면 새로 생성하여 저장.
     */
    fun getUserId(context: Context): String {
        val prefs: SharedPreferences = context.getSharedPreferences("CrashReporter.Crashlytics", Context.MODE_PRIVATE)
        var userId = prefs.getString("USER_ID", null)
        val userIdUpdatedAt = prefs.getLong("UPDATED_AT", 0)
        val currentTime = System.currentTimeMillis()

        // UPDATED_AT defaults to 0 when absent. If the clock moves backwards, the difference
        // becomes negative and the old ID is kept.
        if (userId.isNullOrBlank() || currentTime - userIdUpdatedAt > 86400000L) {
            userId = UUID.randomUUID().toString()
            prefs.edit().apply {
                putString("USER_ID", userId)
                putLong("UPDATED_AT", currentTime)
                // apply() writes asynchronously, so the new ID is returned before it has
                // necessarily reached disk.
                apply()
            }
        }

        return userId
    }
}
