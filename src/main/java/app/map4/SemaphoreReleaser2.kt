/*
 * Adapts a semaphore into an error callback that releases one permit when invoked.
 */
package app.map4

import app.error2.ErrorDetails
import java.util.concurrent.Semaphore

 public class SemaphoreReleaser2(
    @JvmField val done: Semaphore
) : (ErrorDetails?) -> Unit {
	public override fun invoke(error: ErrorDetails?) {
      this.done.release()
   }
}
