/*
 * Error callback that releases one semaphore permit, whatever the error.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

internal class ReleaseSemaphore(
    private val semaphore: Semaphore,
) : (ErrorDetails) -> Unit {
    override fun invoke(p1: ErrorDetails) {
        semaphore.release()
    }
}
