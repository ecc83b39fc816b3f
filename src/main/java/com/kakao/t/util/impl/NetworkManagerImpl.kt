/*
 * Implements NetworkManager from Android system services: the country code comes from a pinned
 * test value in preferences, else the telephony network country, else the default; connectivity
 * comes from the active network.
 */
package com.kakao.t.util.impl

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.kakao.t.util.NetworkManager
import com.kakao.t.util.NetworkManager.Companion.DEFAULT_COUNTRY_ISO
import app.preferences.AppPreferences

class NetworkManagerImpl(context: Context, private val localCache: AppPreferences) : NetworkManager {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override val countryIso: String
        get() = (localCache.testPinnedCountry
            ?: telephonyManager.networkCountryIso.let { if (it.isNotEmpty()) it else null }
            ?: DEFAULT_COUNTRY_ISO)

    @get:SuppressLint("MissingPermission")
    override val isConnected: Boolean
        get() {
            // With no active network, this reports disconnected.
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
}
