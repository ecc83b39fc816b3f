/*
 * Declares three writes: a single entry object, a batch of nullable Serializable values, or a
 * message record.
 */
package app.listener2

import app.store2.ClearPrimaryBusy

interface RecordWriter {
    fun writeEntry(k: ClearPrimaryBusy)
    fun writeBatch(timestampMs: String, mmsi: Int, vv: Map<String, java.io.Serializable?>)
    fun writeRecord(id: Int, timestampMs: String, mmsi: Int, message: String)
}
