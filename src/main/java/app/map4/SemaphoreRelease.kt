/*
 * Releases one permit on every call, whether or not an error is passed.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

class SemaphoreRelease(private val semaphore: Semaphore) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        semaphore.release()
    }
}
