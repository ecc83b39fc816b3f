/*
 * Exposes the OS release and model, and a device ID taken from memory or from preferences. If
 * neither holds one, a random UUID with its dashes removed (32 hex characters) is saved and
 * committed. The lock stops concurrent first calls from each making an ID.
 */
package app.util4

import android.os.Build
import android.text.TextUtils
import app.prefs4.UserPreferences
import java.util.UUID
import timber.log.Timber

/**
 * Description : Device Utils
 */

object DeviceUtils {

    val osVersion
        get() = Build.VERSION.RELEASE

    val model
        get() = Build.MODEL

    private var deviceUUID: String? = null

    fun getDeviceUUID(): String? {
        synchronized(DeviceUtils::class.java) {
            if (!TextUtils.isEmpty(deviceUUID)) {
                return deviceUUID
            }

            val prefs = UserPreferences.getInstance()
            // The stored value is assigned before the null test; an empty stored string is
            // returned unchanged.
            if (prefs.getDeviceUUID().also { deviceUUID = it } == null) {
                Timber.d("DeviceUtils deviceUUID == null")
                deviceUUID = UUID.randomUUID().toString()
                deviceUUID = deviceUUID?.replace("-", "")
                prefs.setDeviceUUID(deviceUUID)
                prefs.commit()
            }
            Timber.d("DeviceUtils deviceUUID == $deviceUUID")
        }

        return deviceUUID
    }
}
