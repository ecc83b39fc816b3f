/*
 * Marks the key object's identity hash true in processedItems, and does so only for responses with
 * code 200.
 */
package app.geo3

import retrofit2.Response

class CacheStoreAction(private val cache: TripMonitor, private val keyObject: Any) : Function1<Response<*>, Unit> {
    override fun invoke(res: Response<*>) {
        if (res.code() == 200) {
            val key = System.identityHashCode(keyObject)
            cache.processedItems[key] = true
        }
    }
}
