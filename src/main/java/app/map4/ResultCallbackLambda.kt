/*
 * Adapts a two-argument result callback to a one-argument one; only the overall error is
 * forwarded, and a null callback does nothing.
 */
package app.map4

import app.error2.ErrorDetails

class ResultCallbackLambda(private val onResult: Function1<ErrorDetails?, Unit>?) : Function2<ErrorDetails?, Map<Int, ErrorDetails>?, Unit> {
    public override fun invoke(error: ErrorDetails?, statuses: Map<Int, ErrorDetails>?) {
        onResult?.invoke(error)
    }
}
