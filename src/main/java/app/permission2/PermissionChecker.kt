/*
 * Answers whether the app holds the camera or record-audio permission, and forwards permission
 * requests to PermissionUtils.
 */
package app.permission2

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.report.PermissionType
import app.util4.PermissionUtils
import java.lang.ref.WeakReference

class PermissionChecker(application: Application) {
    /**
     * Held weakly so the checker does not keep the Application alive; once it is cleared, every
     * check reports false.
     */
    private val appRef: WeakReference<Application> = WeakReference(application)

    private fun hasPermission(permissionString: String): Boolean {
        return appRef.get()?.let { app ->
            ContextCompat.checkSelfPermission(
                app,
                permissionString
            ) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    fun checkPermission(permissionData: PermissionType): Boolean {
        // This when is used as a value, so it must cover every PermissionType; a new entry needs a
        // branch here or the code stops compiling.
        val permissions = when (permissionData) {
            PermissionType.CAMERA -> Manifest.permission.CAMERA
            PermissionType.RECORD_AUDIO -> Manifest.permission.RECORD_AUDIO
        }

        return hasPermission(permissions)
    }

    fun requestCameraPermission(
        permission: String,
        callback: PermissionUtils.PermissionCallback
    ) {
        PermissionUtils.requestPermissions(permission, callback)
    }
}
