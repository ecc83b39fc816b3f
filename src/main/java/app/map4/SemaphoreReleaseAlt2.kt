/*
 * Callback that releases one semaphore permit on each call, whatever error details arrive.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

class SemaphoreReleaseAlt2 internal constructor(private val semaphore: Semaphore) : (ErrorDetails?) -> Unit {
    override operator fun invoke(details: ErrorDetails?) {
        semaphore.release()
    }
}
