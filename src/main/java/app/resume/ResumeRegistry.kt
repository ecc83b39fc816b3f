/*
 * Keeps a shared flag and a concurrent map of suspended coroutines keyed by string, so other code
 * can wake them. resumePending sets the flag to true from a newly launched coroutine. resumeByKey
 * resumes one waiting continuation or all of them, then clears the flag.
 */
package app.resume

import app.dispatch.DispatcherPools
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object ResumeRegistry {
    val resumeFlag = AtomicBoolean(false)
    val pendingContinuations = ConcurrentHashMap<String, CancellableContinuation<Unit>>()
    
    fun resumePending() {
        // Returns at once; the flag is set later on the buffered dispatcher, not before this call
        // returns.
        CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).launch {
            CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).coroutineContext.let { context ->
                withContext(context) {
                    resumeFlag.set(true)
                }
            }
        }
    }
    
    // Resumes the continuation stored under the key, or every active one when the key is null.
    suspend fun resumeByKey(key: String?) {
        CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).coroutineContext.let { context ->
            withContext(context) {
                if (key == null) {
                    pendingContinuations.values.forEach { continuation ->
                        if (continuation.isActive) {
                            try {
                                // Exceptions from resume are swallowed so one failing continuation
                                // does not stop the loop over the rest; resumed entries stay in
                                // the map.
                                continuation.resume(Unit)
                            } catch (e: Exception) {
                            }
                        }
                    }
                } else {
                    val continuation = pendingContinuations[key]
                    if (continuation != null && continuation.isActive) {
                        try {
                            continuation.resume(Unit)
                        } catch (e: Exception) {
                        }
                    }
                }
                // The flag is cleared whether or not any continuation was found or resumed.
                resumeFlag.set(false)
            }
        }
    }
}
