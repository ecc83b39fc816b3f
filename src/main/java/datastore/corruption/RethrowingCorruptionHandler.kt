package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * A simple [CorruptionHandler] that always rethrows the [CorruptionException].
 */
class RethrowingCorruptionHandler<T> : CorruptionHandler<T> {
    /**
     * Never returns a value; the same exception reaches the caller unchanged.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
