/*
 * Checks and requests Android runtime permissions, with permission groups chosen by the running
 * SDK level. Every request goes through requestPermissions(Array). It keeps only the permissions
 * the service-locator Context reports as denied and hands them to PermissionRequestActivity. It
 * then turns the returned ResultReceiver bundle into one PermissionCallback call, run on the
 * main-thread handler. requestPermissionsOnSuspend wraps that callback flow in a coroutine that
 * resumes with a PermissionResult, and toPermissionfuncNames turns permission names into
 * de-duplicated labels for popups.
 */
package app.util4

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import app.drive.common.MainThreadHandler
import app.koin.KoinServiceLocator
import app.res2.StringIds
import com.brisavik.navi.activity.PermissionRequestActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object PermissionUtils {
    /**
     * Collects only the permissions whose check returns PERMISSION_DENIED. Duplicate inputs
     * collapse into one set entry, and an empty array gives an empty set.
     */
    fun checkDeniedPermissions(context: Context, permissions: Array<String>): Set<String> {
        return HashSet<String>().apply {
            for (permission in permissions) {
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    add(permission)
                }
            }
        }
    }

    fun getBasePermissions(): Array<String> {
        // From SDK 29 on, WRITE_EXTERNAL_STORAGE is dropped and READ_PHONE_NUMBERS is added. The
        // SDK 28 branch and the older branch return the same five permissions.
        return when {
            Build.VERSION.SDK_INT >= 29 -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS
            )
            Build.VERSION.SDK_INT >= 28 -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE
            )
            else -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE
            )
        }
    }

    /**
     * Below SDK 29 this returns an empty array, so callers get nothing to check or request.
     */
    fun getOtherPermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= 29 -> arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
            else -> arrayOf()
        }
    }

    /**
     * True only when every base permission for the current SDK level is granted.
     */
    fun isGrantedBasePermission(context: Context): Boolean {
        return checkDeniedPermissions(context, getBasePermissions()).isEmpty()
    }

    fun isGrantedBluetoothPermissions(context: Context): Boolean {
        return when {
            // Below SDK 31 no Bluetooth runtime permissions are checked, so the result is always
            // true.
            Build.VERSION.SDK_INT >= 31 -> {
                val permissions = arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                checkDeniedPermissions(context, permissions).isEmpty()
            }
            else -> true
        }
    }

    fun requestBluetoothPermission(callback: PermissionCallback) {
        if (Build.VERSION.SDK_INT >= 31) {
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            requestPermissions(permissions, callback)
        } else {
            // Below SDK 31 no prompt is shown. The callback reports granted with confirm false,
            // the same signal requestPermissions gives when nothing needs asking.
            callback.onPermissionsGranted(false)
        }
    }

    fun requestLocationPermission(callback: PermissionCallback) {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // If one of the two is already held, requestPermissions filters it out and prompts only
        // for the other.
        requestPermissions(permissions, callback)
    }

    fun requestPermissions(permission: String, callback: PermissionCallback) {
        requestPermissions(arrayOf(permission), callback)
    }


    private fun getPermissionLabel(permission: String?): String {
        // The label strings come from resources of the Context held by the service locator.
        val context = KoinServiceLocator.get<Context>(Context::class.java)
        var permissionTxt = ""
        // Only the listed permissions get a label. ACCESS_COARSE_LOCATION, null and any other name
        // keep the initial permissionTxt.
        when(permission){
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> permissionTxt = context.getString(
                StringIds.label_permission_storage)
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_NUMBERS ->
                permissionTxt = context.getString(StringIds.label_permission_phone)
            Manifest.permission.ACCESS_FINE_LOCATION ->
                permissionTxt = context.getString(StringIds.label_permission_location)
            Manifest.permission.GET_ACCOUNTS ->
                permissionTxt = context.getString(StringIds.label_permission_contacts)
            Manifest.permission.RECORD_AUDIO ->
                permissionTxt = context.getString(StringIds.label_permission_microphone)
            Manifest.permission.CAMERA ->
                permissionTxt = context.getString(StringIds.label_permission_camera)
        }
        return permissionTxt
    }

    /**
     * Suspends until requestPermissions reports back. Because onPermissionsGranted resumes with
     * Success whatever confirm is, an already-granted set also gives Success.
     */
    suspend fun requestPermissionsOnSuspend(permissions : Set<String>): PermissionResult =
        suspendCancellableCoroutine { continuation ->
            if (permissions.isEmpty()) {
                // An empty set resumes at once with Error and never reaches requestPermissions.
                continuation.resume(PermissionResult.Error("Permissions is Empty"))
            } else {
                requestPermissions(permissions.toTypedArray(), object : PermissionCallback {
                    override fun onPermissionsGranted(confirm: Boolean) {
                        continuation.resume(PermissionResult.Success)
                    }

                    override fun onPermissionsDenied(
                        deniedPermissionName: Array<String>?,
                        neverAskAgain: Boolean
                    ) {
                        // A null array only comes from requestPermissions when the result bundle
                        // lacks one of its three arrays.
                        if (deniedPermissionName != null) {
                            continuation.resume(
                                PermissionResult.PermissionDenied(
                                    deniedPermissionName.toSet(),
                                    neverAskAgain = neverAskAgain
                                )
                            )
                        } else {
                            continuation.resume(PermissionResult.Error("resultData is null"))
                        }
                    }
                })
            }
        }


    /**
     * 권한 코드를 popup 에 display 할 텍스트로 변경
     */
    fun toPermissionfuncNames(permissions: Array<String>): String {
        // Example: [READ_PHONE_STATE, CALL_PHONE, ACCESS_FINE_LOCATION] gives the phone label,
        // skips the repeat phone label for CALL_PHONE, then appends ", " and the location label.
        val perDnDMsg = StringBuffer()
        for (perm in permissions) {
            val permMsg = PermissionUtils.getPermissionLabel(perm)
            // contains is a substring match, so a label that appears inside an already appended
            // label is skipped too.
            if (!perDnDMsg.contains(permMsg)) { // 이미 추가된 권한 메시지와 중복되지 않을때
                if (perDnDMsg.isNotEmpty()) {
                    perDnDMsg.append(", ")
                }
                perDnDMsg.append(permMsg)
            }
        }
        return perDnDMsg.toString()
    }

    fun requestPermissions(permissions: Array<String>, callback: PermissionCallback) {
        // An empty request shows no UI and reports granted with confirm false.
        if (permissions.isEmpty()) {
            callback.onPermissionsGranted(false)
            return
        }
        // The same denied-only filter as checkDeniedPermissions, so only missing permissions are
        // sent to the activity.
        val context = KoinServiceLocator.get<Context>(Context::class.java)
        val deniedPermissions = HashSet<String>()
        for (permission in permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission)
            }
        }
        if (deniedPermissions.isEmpty()) {
            // confirm false means everything was already held and no prompt ran. The true at the
            // grant branch below means the user granted after prompting.
            callback.onPermissionsGranted(false)
            return
        }
        PermissionRequestActivity.Companion.requestPermissions(context,
            deniedPermissions.toTypedArray(), object : ResultReceiver(MainThreadHandler.mainHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // The three arrays are read as parallel, indexed by the same idx. The grant
                    // and never-ask arrays must be at least as long as the permission array, or
                    // indexing throws.
                    val resultDeniedPermissions: Array<String>? = resultData?.getStringArray("EXTRA_PERMISSIONS")
                    val resultGrantResults: IntArray? = resultData?.getIntArray("EXTRA_GRANT_RESULTS")
                    val resultNeverAskAgains: BooleanArray? = resultData?.getBooleanArray("EXTRA_NEVER_ASK_AGAINS")
                    if (resultDeniedPermissions != null && resultGrantResults != null && resultNeverAskAgains != null) {
                        // This starts true and any denied entry with a false flag clears it.
                        // Example: A denied with flag true and B denied with flag false gives
                        // false. It stays true only if every denied entry had its flag set.
                        var neverAskAgain = true
                        val failPermissions = HashSet<String>()
                        for (idx in resultDeniedPermissions.indices) {
                            if (resultGrantResults[idx] == PackageManager.PERMISSION_DENIED) {
                                if (!resultNeverAskAgains[idx]) {
                                    neverAskAgain = false
                                }
                                failPermissions.add(resultDeniedPermissions[idx])
                            }
                        }
                        if (failPermissions.isNotEmpty()) {
                            callback.onPermissionsDenied(failPermissions.toTypedArray(), neverAskAgain)
                        } else {
                            callback.onPermissionsGranted(true)
                        }
                    } else {
                        // A missing bundle or array reports denied with null and false, which
                        // requestPermissionsOnSuspend maps to Error.
                        callback.onPermissionsDenied(null, false)
                    }
                }
            })
    }

    interface PermissionCallback {
        /**
         * confirm is true only when a prompt ran and every requested permission came back granted.
         */
        fun onPermissionsGranted(confirm: Boolean)

        /**
         * @param neverAskAgain 로 체크 될 경우 해당 권한을 요청해도 팝업이 노출되지 않는다.
         */
        fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean)
    }
    /**
     * The outcomes requestPermissionsOnSuspend can resume with, one per callback path plus the
     * empty-input case.
     */
    sealed class PermissionResult {
        data class Error(val message: String) : PermissionResult()
        data object Success : PermissionResult()
        /**
         * deniedPermissionSet holds only the entries that came back denied, not the whole request.
         */
        data class PermissionDenied(
            val deniedPermissionSet: Set<String>,
            val neverAskAgain: Boolean
        ) : PermissionResult()

    }
}
