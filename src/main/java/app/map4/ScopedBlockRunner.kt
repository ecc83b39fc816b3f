/*
 * Holds a suspend block and runs it with the receiving CoroutineScope as the block's receiver.
 */
package app.map4

import kotlinx.coroutines.CoroutineScope

class ScopedBlockRunner(private val block: suspend CoroutineScope.() -> Unit) {
        suspend fun CoroutineScope.execute() {
            block.invoke(this)
        }
    }
