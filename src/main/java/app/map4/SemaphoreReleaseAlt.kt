/*
 * Each call adds one permit to the semaphore, regardless of the error argument.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

class SemaphoreReleaseAlt(private val semaphore: Semaphore) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        semaphore.release()
    }
}
