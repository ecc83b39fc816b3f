/*
 * Serializes thermal readings after code, version and timestamp: an item count, then each item's
 * timestamp long, count int and state value int, and finally tranId.
 */
package app.payment4

import app.download2.ByteWriter

class ThermalRequest(
    val thermalItems: List<ThermalItem>,
    val tranId: String,
) : LogEntry(
    code = "PI003",
    version = "V2",
) {
    override fun writeTo(writer: ByteWriter) {
        writer.writeString(code)
        writer.writeString(version)
        writer.writeLong(timestamp)
        // The size is written first, so a reader knows how many three-field items follow.
        writer.writeInt(thermalItems.size)
        for (i in thermalItems.indices) {
            writer.writeLong(thermalItems[i].timestamp)
            writer.writeInt(thermalItems[i].count)
            writer.writeInt(thermalItems[i].state.value)
        }
        writer.writeString(tranId)
    }
}
