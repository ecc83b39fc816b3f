/*
 * Forwards the nullable error to the optional callback, if one was given.
 */
package app.map4

import app.error2.ErrorDetails

internal class ResultForwarder(
    private val callback: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override operator fun invoke(err: ErrorDetails?) {
        callback?.invoke(err)
    }
}
