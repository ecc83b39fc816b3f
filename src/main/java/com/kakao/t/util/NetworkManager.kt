/*
 * Declares a country code and connectivity status, with "kr" as the fallback country.
 */
package com.kakao.t.util

interface NetworkManager {
    val countryIso: String
    val isConnected: Boolean

    companion object {
        const val DEFAULT_COUNTRY_ISO = "kr"
    }
}
