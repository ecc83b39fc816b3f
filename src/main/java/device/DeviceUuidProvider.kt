package device

import android.content.Context
import java.util.UUID

class DeviceUuidProvider(context: Context) {

    private val uuid = lazy {
        val sp = context.applicationContext.getSharedPreferences("kakao_t_auth_uuid", Context.MODE_PRIVATE)

        // Reuse the stored id; create and persist a new one when none is saved yet.
        var uuid = sp.getString("kakao_t_auth_uuid", null)
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            // commit() writes synchronously, so the new id is stored before it is first returned.
            sp.edit().putString("kakao_t_auth_uuid", uuid).commit()
        }

        uuid
    }

    /**
     * Every call on this instance returns the same id.
     */
    fun generate(): String = uuid.value

    private companion object
}
