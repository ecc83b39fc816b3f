package com.kakao.adfit.core

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The device's advertising id and whether the user limited ad tracking.
 */
data class AdIdInfo(val adId: String?, val limited: Boolean)

/**
 * Reads the advertising id from Google Play services. The read blocks, so it fails on the main
 * thread or without Play services; the id is then left out as if tracking were limited.
 */
object AdIdProvider {
    fun getInfo(context: Context): AdIdInfo = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        AdIdInfo(info.id, info.isLimitAdTrackingEnabled)
    } catch (e: Exception) {
        AdIdInfo(null, true)
    }
}
