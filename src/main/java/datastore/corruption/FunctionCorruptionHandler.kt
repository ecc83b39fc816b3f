package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * A [CorruptionHandler] that delegates handling to a function.
 *
 * @param produceNewData function that produces a new value to replace corrupted data
 */
class FunctionCorruptionHandler<T>(private val produceNewData: (ex: CorruptionException) -> T) : CorruptionHandler<T> {
    /**
     * The exception is handed to the function; anything produceNewData throws propagates
     * unchanged.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
