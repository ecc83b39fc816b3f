/*
 * Passes the database-clear result to the optional completion, and does nothing when that
 * completion is null.
 */
package download

import app.error2.ErrorDetails

internal class ClearDbCallback(private val completion: ((ErrorDetails?) -> Unit)?) : ((ErrorDetails?) -> Unit) {
    override fun invoke(error: ErrorDetails?) {
        completion?.invoke(error)
    }
}
