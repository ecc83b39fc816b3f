/*
 * Checks that Bluetooth permission is granted and the adapter is on, showing a confirm dialog for
 * whichever is missing and recording in AppSettings what was shown or denied. checkBluetooth tests
 * permission first. If it is granted, it checks the adapter and may show the off dialog. If not,
 * it shows the permission dialog, whose positive button either opens the app's system settings or
 * requests permission; once permission is granted, the same adapter check follows. Each branch
 * that ends the flow calls onComplete.
 */
package app.bluetooth.check

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import app.design.DrawableResources
import app.navi.settings2.AppSettings
import app.res2.StringIds
import app.toast.DialogUtil
import app.util4.PermissionUtils

fun Activity.checkBluetooth(
    settingRepository: AppSettings,
    isDrive: Boolean,
    checkBluetoothOff: Boolean = true,
    onComplete: (() -> Unit)? = null
) {
    // Granted path: it returns at the end, so the permission dialog below is only reached when
    // permission is missing.
    if (PermissionUtils.isGrantedBluetoothPermissions(this@checkBluetooth)) {

        // When checkBluetoothOff is false, isBluetoothEnabled returns true, so the off dialog is
        // skipped and onComplete runs at once.
        if (!isBluetoothEnabled(this, checkBluetoothOff)) {

            if (isDrive) {
                // In drive mode this flag is set before the dialog appears, whichever button the
                // user then picks.
                settingRepository.neverShowAgainBluetoothOff = true
            }

            showBluetoothOffDialog(
                onCancel = {
                    onComplete?.invoke()
                },
                positiveListener = {
                    enableBluetooth(this)
                    onComplete?.invoke()
                }
            )
        } else {
            onComplete?.invoke()
        }

        // Permission is held now, so the stored never-ask-again answer is cleared; a later call
        // that finds permission missing outside drive mode will then request it instead of opening
        // settings.
        settingRepository.neverAskAgainBluetoothPerm = false
        return
    }

    if (isDrive) {
        // Set before the dialog appears, and set again in onPermissionsDenied.
        settingRepository.neverShowAgainBluetoothPerm = true
    }

    showBluetoothPermissionDialog(
        onCancel = {
            onComplete?.invoke()
        },
        positiveListener = { it ->
            if (!isDrive && settingRepository.neverAskAgainBluetoothPerm) {
                // The system will not ask again, so send the user to the app's settings screen
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // onComplete runs right after the settings screen is launched, not when the user
                // comes back from it.
                this@checkBluetooth.startActivity(intent)
                onComplete?.invoke()
            } else {
                // Taken in drive mode, or when the system has not yet reported never-ask-again;
                // the outcome arrives in one of the two callbacks below.
                PermissionUtils.requestBluetoothPermission(object : PermissionUtils.PermissionCallback {

                    override fun onPermissionsDenied(
                        deniedPermissionName: Array<String>?,
                        neverAskAgain: Boolean
                    ) {
                        if (isDrive) {
                            settingRepository.neverShowAgainBluetoothPerm = true
                        }

                        // Stores the system's answer: if true, the next non-drive call opens app
                        // settings instead of requesting.
                        settingRepository.neverAskAgainBluetoothPerm = neverAskAgain

                        onComplete?.invoke()
                    }

                    override fun onPermissionsGranted(confirm: Boolean) {
                        // Repeats the granted-path adapter check, because the adapter state could
                        // not be checked meaningfully until permission arrived.
                        if (!isBluetoothEnabled(this@checkBluetooth, checkBluetoothOff)) {

                            if (isDrive) {
                                settingRepository.neverShowAgainBluetoothOff = true
                            }

                            this@checkBluetooth.showBluetoothOffDialog(
                                onCancel = {
                                    onComplete?.invoke()
                                },
                                positiveListener = {
                                    enableBluetooth(this@checkBluetooth)
                                    onComplete?.invoke()
                                }
                            )
                        } else {
                            onComplete?.invoke()
                        }
                    }
                })
            }
        }
    )
}

private fun Activity.showBluetoothPermissionDialog(
    onCancel: () -> Unit,
    positiveListener: (Boolean) -> Unit
) {
    with(DialogUtil) {
        this@showBluetoothPermissionDialog.showConfirmDialog(
            title = getString(StringIds.bluetooth_permission_title),
            iconRes = DrawableResources.navi_ic_48_info,
            msg = getString(StringIds.bluetooth_permission_msg),
            cancelBtnString = getString(StringIds.bluetooth_btn_later),
            okBtnString = getString(StringIds.bluetooth_btn_setting),
            negativeListener = { onCancel() },
            positiveListener = positiveListener
        )
    }
}

private fun Activity.showBluetoothOffDialog(
    onCancel: () -> Unit,
    positiveListener: (Boolean) -> Unit
) {
    with(DialogUtil) {
        this@showBluetoothOffDialog.showConfirmDialog(
            title = getString(StringIds.bluetooth_off_title),
            iconRes = DrawableResources.navi_ic_48_info,
            msg = getString(StringIds.bluetooth_off_msg),
            cancelBtnString = getString(StringIds.bluetooth_btn_later),
            okBtnString = getString(StringIds.bluetooth_btn_on),
            negativeListener = { onCancel() },
            positiveListener = positiveListener
        )
    }
}

/**
 * Example: checkBluetoothOff true with no BluetoothManager gives a null adapter, so the result is
 * false and the adapter counts as off.
 */
private fun isBluetoothEnabled(context: Context, checkBluetoothOff: Boolean): Boolean {
    val bluetoothAdapter =  (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    return !checkBluetoothOff || (bluetoothAdapter != null && bluetoothAdapter.isEnabled)
}

@SuppressLint("MissingPermission")
private fun enableBluetooth(activity: Activity) {
    // From API 31 on, the user is asked to turn Bluetooth on; before that it is enabled directly
    if (Build.VERSION.SDK_INT >= 31) {
        val bluetoothAdapter: BluetoothAdapter? =
            (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

        // Only asks when an adapter exists and is currently off; otherwise nothing is launched.
        if ((bluetoothAdapter != null && !bluetoothAdapter.isEnabled)) {
            ActivityCompat.startActivityForResult(
                activity,
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                0,
                null
            )
        }
    } else {
        (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.enable()
    }
}
