/*
 * Selector loop for a TcpClient. Until the thread is interrupted or an IOException occurs, it
 * hands each readable key to onReadable. It then closes and clears the client's channel and
 * selector.
 */
package net.valroza

import java.io.IOException

class ReadLoop(private val owner: TcpClient) : () -> Unit {
    override fun invoke() {
        try {
            while (!Thread.interrupted()) {
                val selector = owner.selector ?: continue
                if (selector.select() <= 0) continue

                val keys = selector.selectedKeys()
                val it = keys.iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    // Removing the key from the selected set keeps it from being handled again
                    // after the next select.
                    it.remove()
                    if (!key.isValid) continue

                    if (key.isReadable) {
                        owner.onReadable(key)
                    } else if (key.isWritable) {
                        // write readiness is not handled
                    }
                }
            }
        } catch (e: IOException) {
            owner.disconnect()
        }
        // cleanup
        if (owner.channel?.isOpen == true) {
            owner.channel?.close()
        }
        owner.channel = null
        owner.selector?.close()
        owner.selector = null
    }
}
