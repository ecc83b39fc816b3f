/*
 * Fetches the Google Play advertising ID info for the application context on the IO dispatcher,
 * because that client call blocks, and returns it to the suspending caller.
 */
package app.analytics3

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object AdvertisingIdLoader {
suspend fun loadAdvertisingIdClientInfo(context: Context): AdvertisingIdClient.Info =
    withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            continuation.resume(AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext))
        }
    }
}
