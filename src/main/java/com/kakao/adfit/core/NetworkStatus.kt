package com.kakao.adfit.core

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network now (needs ACCESS_NETWORK_STATE).
 */
object NetworkStatus {
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
