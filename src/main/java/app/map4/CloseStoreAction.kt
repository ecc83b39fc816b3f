package app.map4

import app.error2.ErrorDetails

class CloseStoreAction(private val store: MapDataManager, private val callback: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        // On error the database is closed and dropped, yet the callback receives null, as on
        // success.
        if (error != null) {
            store.database?.close()
            store.database = null
            callback?.invoke(null)
            return
        }
        MapDataManager.close(store, DatabaseCloseCallback2(store, callback))
    }
}
