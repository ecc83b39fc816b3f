/*
 * Produces the device info string and remembers it in preferences, logging an error when it
 * differs from the last stored value.
 */
package headers2

import android.os.Build
import device.DeviceInfo
import app.preferences.AppPreferences
import timber.log.Timber

internal class DeviceInfoGenerator(
    private val deviceIdentity: String,
    private val localCache: AppPreferences
) {

    fun generate(withoutPhoneNumber: Boolean = false): String {
        val currentDeviceInfo = listOfNotNull(deviceIdentity, model).joinToString(" ")
        val lastDeviceInfo = localCache.lastDeviceInfo?.value
        // When withoutPhoneNumber is true this block is skipped, so those calls neither check nor
        // overwrite the stored value.
        if (lastDeviceInfo != currentDeviceInfo && !withoutPhoneNumber) {
            if (lastDeviceInfo != null) {
                Timber.e(IllegalStateException("Something's going wrong: '$lastDeviceInfo' => '$currentDeviceInfo'"))
            }
            localCache.lastDeviceInfo = DeviceInfo(currentDeviceInfo)
        }
        return currentDeviceInfo
    }

    /**
     * Spaces become underscores, e.g. "Pixel 7" becomes "Pixel_7".
     */
    private val model = Build.MODEL.replace(' ', '_')
}
