package app.download2

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.error2.ErrorDetails
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A cache kept in one SQLite file: each table maps an Int key to a record, a map of named values
 * ("key", "version", "md5", "data" …). Failures are reported to the error listener and the
 * caller's forwarder, and reads that fail give null.
 */
class DataClient(context: Context, path: String, tables: Array<String>) :
    SQLiteOpenHelper(context, path, null, version) {

    private var tables: Array<String> = tables
    private var listener: ((ErrorDetails?) -> Unit)? = null

    override fun onCreate(db: SQLiteDatabase) {
        createTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        createTables(db)
    }

    private fun createTables(db: SQLiteDatabase) {
        tables.forEach { db.execSQL("CREATE TABLE IF NOT EXISTS $it (id INTEGER PRIMARY KEY, value BLOB)") }
    }

    fun setTables(tables: Array<String>) {
        this.tables = tables
        createTables(writableDatabase)
    }

    fun setListener(listener: (ErrorDetails?) -> Unit) {
        this.listener = listener
    }

    @Synchronized
    fun readData(table: String, key: Int): Map<String, Serializable?>? = readData(table, key, null)

    @Synchronized
    private fun readData(table: String, key: Int, callback: ErrorForwarder?): Map<String, Serializable?>? = try {
        readableDatabase.query(table, arrayOf("value"), "id = ?", arrayOf(key.toString()), null, null, null).use {
            if (it.moveToFirst()) decode(it.getBlob(0)) else null
        }
    } catch (e: Exception) {
        report(e, callback)
        null
    }

    suspend fun load(table: String, key: Int, callback: ErrorForwarder? = null): Map<String, Serializable?>? =
        readData(table, key, callback)

    @Synchronized
    fun writeData(table: String, key: Int, value: Map<String, Serializable?>?, callback: ErrorForwarder? = null) {
        try {
            val db = writableDatabase
            if (value == null) {
                db.delete(table, "id = ?", arrayOf(key.toString()))
            } else {
                val row = ContentValues()
                row.put("id", key)
                row.put("value", encode(value))
                db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE)
            }
        } catch (e: Exception) {
            report(e, callback)
        }
    }

    fun putRecord(table: String, key: Int, value: Map<String, Serializable?>, callback: ErrorForwarder?) =
        writeData(table, key, value, callback)

    suspend fun save(table: String, key: Int, value: Map<String, Serializable?>, callback: ErrorForwarder?) =
        writeData(table, key, value, callback)

    suspend fun saveRequest(table: String, key: Int, value: Map<String, Serializable?>, callback: ErrorForwarder?) =
        writeData(table, key, value, callback)

    /** Changes only the record's version; a missing record stays missing. */
    @Synchronized
    fun updateVersion(table: String, key: Int, version: Int) {
        val record = readData(table, key) ?: return
        writeData(table, key, record + ("version" to version))
    }

    fun updateRecord(table: String, key: Int, version: Int) = updateVersion(table, key, version)

    /** Every record of the table by key (records that do not decode are left out), or null when the table cannot be read. */
    @Synchronized
    fun readCache(table: String): HashMap<Int, HashMap<String, Serializable>>? = try {
        readableDatabase.query(table, arrayOf("id", "value"), null, null, null, null, null).use {
            val result = HashMap<Int, HashMap<String, Serializable>>()
            while (it.moveToNext()) {
                @Suppress("UNCHECKED_CAST")
                decode(it.getBlob(1))?.let { map -> result[it.getInt(0)] = HashMap(map) as HashMap<String, Serializable> }
            }
            result
        }
    } catch (e: Exception) {
        report(e, null)
        null
    }

    /** The records found among the given keys; keys with no record are left out. */
    fun queryAttributes(table: String, keys: Array<Int>): Map<Int, Map<String, Serializable>> {
        val result = HashMap<Int, Map<String, Serializable>>()
        keys.forEach { key ->
            @Suppress("UNCHECKED_CAST")
            readData(table, key)?.let { result[key] = it as Map<String, Serializable> }
        }
        return result
    }

    /**
     * Stand-in for the map engine's layer read of the queued tiles (priority 1): the tile store
     * of the map renderer is not rebuilt, so no layer rows are found.
     */
    fun loadLayers(tables: Array<String>, geometry: List<*>, city: List<*>, route: List<*>, traffic: List<*>, search: List<*>): ArrayList<Any> =
        arrayListOf()

    /** The same read for the priority 2 tiles. */
    fun loadLayersAlt(tables: Array<String>, geometry: List<*>, city: List<*>, route: List<*>, traffic: List<*>, search: List<*>): ArrayList<Any> =
        loadLayers(tables, geometry, city, route, traffic, search)

    /** Empties every table. */
    @Synchronized
    fun reset(callback: ErrorForwarder?) {
        try {
            val db = writableDatabase
            tables.forEach { db.delete(it, null, null) }
        } catch (e: Exception) {
            report(e, callback)
        }
    }

    private fun report(e: Exception, callback: ErrorForwarder?) {
        val error = ErrorDetails("C000", e.message)
        callback?.invoke(error)
        listener?.invoke(error)
    }

    private fun encode(value: Map<String, Serializable?>): ByteArray {
        val out = ByteArrayOutputStream()
        ObjectOutputStream(out).use { it.writeObject(HashMap(value)) }
        return out.toByteArray()
    }

    @Suppress("UNCHECKED_CAST")
    private fun decode(bytes: ByteArray?): Map<String, Serializable?>? =
        bytes?.let { ObjectInputStream(ByteArrayInputStream(it)).use { input -> input.readObject() as Map<String, Serializable?> } }

    companion object {
        /** The schema version of the cache files. */
        const val version = 1
    }
}
