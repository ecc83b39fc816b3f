/*
 * Callback that releases its semaphore once per call and ignores the passed error details.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

class SemaphoreRelease2 internal constructor(private val semaphore: Semaphore) : (ErrorDetails?) -> Unit {
    override operator fun invoke(details: ErrorDetails?) {
        semaphore.release()
    }
}
