/*
 * Ignores the error argument and always releases one permit on the semaphore.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

class ReleaseSemaphoreLambda(private val semaphore: Semaphore) : (ErrorDetails?) -> Unit {
    override fun invoke(errorDetails: ErrorDetails?) {
        semaphore.release()
    }
}
