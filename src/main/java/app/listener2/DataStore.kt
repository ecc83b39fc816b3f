/*
 * Declares a store addressed by string keys and integer ids, covering cache reads, record writes
 * and removals, flushing, readiness checks, timestamps, queued work with a download listener, and
 * several nullable error callbacks.
 */
package app.listener2

import app.download2.ErrorForwarder
import app.error2.ErrorDetails

interface DataStore {

    /**
     * The result is nullable, so callers must handle a null map.
     */
    fun readCache(key: String): HashMap<Int, HashMap<String, java.io.Serializable>>?

    fun remove(mmsi: Int): Unit

    fun putRecord(key: String, mmsi: Int, vv: Map<*, *>, listener: ErrorForwarder?): Unit

    fun flush(): Unit

    fun registerCallback(v: Int, cb: ((ErrorDetails?) -> Unit)?): Unit

    fun setStateListener(listener: ((ErrorDetails?) -> Unit)?): Unit

    fun enqueue(d: Int, listener: app.geom.DownloadStateListener, timestamp: Long, flag: Boolean): Unit

    fun isReady(): Boolean

    fun updateRecord(key: String, mmsi: Int, type: Int): Unit

    fun getTimestamp(d: Int): Long

    fun setListener(listener: ((ErrorDetails?) -> Unit)?): Unit

    /** Stand-in: the map engine's store stops its work when the downloads end; nothing to stop here. */
    fun stop() {}
}
