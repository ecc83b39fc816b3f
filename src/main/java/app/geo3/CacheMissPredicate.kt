/*
 * Returns true only when processedItems holds false for the key object's identity hash; an absent
 * key yields false.
 */
package app.geo3

import retrofit2.Response

class CacheMissPredicate(private val cache: TripMonitor, private val keyObject: Any) : Function1<Response<*>, Boolean> {
    override fun invoke(res: Response<*>): Boolean {
        val key = System.identityHashCode(keyObject)
        return cache.processedItems[key] == false
    }
}
