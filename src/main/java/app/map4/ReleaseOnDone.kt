/*
 * Releases one semaphore permit whenever it is invoked, whatever the error, so a waiting thread
 * can continue.
 */
package app.map4

import java.util.concurrent.Semaphore

import app.error2.ErrorDetails

class ReleaseOnDone(val semaphore: Semaphore) : (ErrorDetails?) -> Unit {
    override fun invoke(data: ErrorDetails?) {
        semaphore.release()
    }
}
