package app.analytics3

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resumes with the info for the application context; exceptions from the lookup propagate to the
 * caller.
 */
suspend fun Context.loadAdvertisingIdClientInfo(): AdvertisingIdClient.Info =
    suspendCancellableCoroutine { continuation ->
        continuation.resume(AdvertisingIdClient.getAdvertisingIdInfo(applicationContext))
    }
