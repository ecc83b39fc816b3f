/*
 * Adapts a two-argument callback to a one-argument one: it passes on the error and drops the
 * packet map.
 */
package app.map4

import app.error2.ErrorDetails

class ForwardErrorCallback(
    private val originalCallback: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?, Map<*, *>?) -> Unit {
    override fun invoke(error: ErrorDetails?, packets: Map<*, *>?) {
        originalCallback?.invoke(error)
    }
}
