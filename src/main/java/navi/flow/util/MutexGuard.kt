/*
 * Runs suspend blocks one at a time, each starting only after the previous block ends.
 */
package navi.flow.util

import kotlinx.coroutines.sync.Mutex

public class MutexGuard {
    private val mutex = Mutex()

    public suspend fun <T> afterPrevious(block: suspend () -> T): T {
        mutex.lock()
        try {
            return block()
        } finally {
            mutex.unlock()
        }
    }
}
