package com.kakao.adfit.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the app holds the permissions the ad SDK needs to request ads.
 */
internal object PermissionChecker {
    private val requiredPermissions = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
    )

    fun hasRequiredPermissions(context: Context): Boolean =
        requiredPermissions.all { context.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
}
