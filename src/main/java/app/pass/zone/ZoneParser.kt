/*
 * Decodes a versioned binary buffer into polygon regions, reading each with a shared reader, the
 * given resolution and a fixed center. parseItems replaces items only after a successful parse.
 * Null, empty or wrong-version input, a bad count, or all regions failing leaves the previous list
 * untouched.
 */
package app.pass.zone

import app.download2.ByteReader
import app.geom.IntPoint
import geo.polygon.PolygonRegion

class ZoneParser(
    @JvmField val center: IntPoint,
) {
    @JvmField
    var items: List<PolygonRegion> = emptyList()

    fun parseItems(resolution: Float, data: ByteArray?) {
        val data = data ?: return
        if (data.isEmpty()) return
        val reader = ByteReader(data)

        val version = reader.readInt()
        if (version != 1) return

        val cnt = reader.readInt()
        // Every region occupies at least one byte of the buffer
        if (cnt <= 0 || cnt > data.size) return

        // Regions that fail to read are skipped
        val items = List(cnt) {
            // Regions read one after another from the same reader, so buffer order becomes list
            // order.
            PolygonRegion().takeIf { it.readFrom(reader, resolution, center) }
        }

        val filtered = items.filterNotNull().toMutableList()
        if (filtered.isEmpty()) return

        // Copied before clearing, so the published list keeps its elements.
        this.items = filtered.toList()
        filtered.clear()
    }
}
