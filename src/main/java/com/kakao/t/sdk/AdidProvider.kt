package com.kakao.t.sdk

import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The host app's advertising id, handed to the SDK at init.
 */
interface AdidProvider {
    suspend fun getAdid(): AdvertisingIdClient.Info
}
