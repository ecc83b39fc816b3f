package com.kakao.t.library.userawarewebview.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * "webview://location": hands the device's last known position to the page's onUpdatedLocation,
 * asking for the location permission first when it is not granted yet.
 */
class WebViewPermissionHandler : WebViewComponent {
    override val host: String = "location"

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(fragment: UserAwareWebViewFragment, savedInstanceState: Bundle?) {
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            if (grants.containsValue(true)) sendLocation(fragment)
        }
    }

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        if (hasPermission(fragment.requireContext())) {
            sendLocation(fragment)
        } else {
            permissionLauncher.launch(PERMISSIONS)
        }
    }

    private fun hasPermission(context: Context): Boolean = PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun sendLocation(fragment: UserAwareWebViewFragment) {
        val context = fragment.context ?: return
        if (!hasPermission(context)) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        } ?: return
        fragment.evaluateSafely("onUpdatedLocation(${location.latitude}, ${location.longitude})")
    }

    companion object {
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
