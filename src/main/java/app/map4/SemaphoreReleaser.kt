package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

/**
 * Helper class that simply releases the semaphore.
 */
internal class SemaphoreReleaser(private val semaphore: Semaphore) : Function1<ErrorDetails?, Unit> {
    /**
     * The error details are ignored; each call releases exactly one permit.
     */
    override fun invoke(it: ErrorDetails?) {
        semaphore.release()
    }
}
