/*
 * Ends a loading chain. On error, it requires a non-null SQL helper, closes and clears it, and
 * reports a new generic error instead of the original one. On success, it reports null.
 */
package app.map4

import app.error2.ErrorDetails
import app.error2.ErrorFactory

class DatabaseCloseWithErrorCallback(
    private val dbHelper: MapDataManager,
    private val callback: ((ErrorDetails?) -> Unit)?,
) : Function2<ErrorDetails?, Map<*, *>?, Unit> {

    override fun invoke(error: ErrorDetails?, data: Map<*, *>?) {
        if (error != null) {
            val db = dbHelper.sqlHelper!!
            db.close()
            dbHelper.sqlHelper = null
            callback?.invoke(ErrorFactory.error())
        } else {
            callback?.invoke(null)
        }
    }
}
