/*
 * On a non-null error, closes and clears the holder's database; either way the same error then
 * goes to the optional callback.
 */
package app.map4

import app.error2.ErrorDetails

class DatabaseCloseCallback(
    private val dbHolder: MapDataManager,
    private val callback: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        if (error != null) {
            dbHolder.database?.close()
            dbHolder.database = null
        }
        callback?.invoke(error)
    }
}
