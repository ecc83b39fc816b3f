/*
 * Wraps a two-argument action so that only the last of a quick run of calls executes.
 */
package app.jalvalin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T, Z> debounceUntilLast(scope: CoroutineScope, delayMillis: Long = 600L, action: (T, Z) -> Unit): (T, Z) -> Unit {
  var job: Job? = null
  return { a, b ->
    job?.cancel()
    // Each call cancels the pending job, so calls at 0 and 300 ms with the default 600 ms run
    // action once, at 900 ms, with the second call's arguments.
    job = scope.launch {
      delay(delayMillis)
      action(a, b)
    }
  }
}
