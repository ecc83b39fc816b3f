package app.map4

import app.error2.ErrorDetails

class CloseStoreAction(private val store: MapDataManager, private val callback: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        // On error the database is closed and dropped, and the callback receives the error.
        if (error != null) {
            store.database?.close()
            store.database = null
            callback?.invoke(error)
            return
        }
        MapDataManager.close(store, DatabaseCloseCallback2(store, callback))
    }
}
