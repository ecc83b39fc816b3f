/*
 * Recolors an interleaved vertex buffer from per-range traffic states and throttles how often that
 * recoloring is requested. needsUpdate claims a pending slot once the query time is past fromDate
 * and more than a minute past the last applied traffic time. setTrafficState then writes fill
 * colors into each range's vertices, records the applied time, issues a new texture key and clears
 * pending. A true result from needsUpdate must be followed by setTrafficState, or pending stays
 * set and every later check returns false.
 */
package app.bradavex

import app.car3.TrafficState
import app.glrender.MapPointObject
import app.json.addSeconds
import app.json.diffSeconds
import app.geom.ColorPalette
import app.geom.ColorSlot
import app.geom.TrafficColor
import alrolin.MeshLayerBuilder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Locale

@Suppress("ArrayInDataClass")
@ExperimentalUnsignedTypes
class TrafficLayer(val palette: ColorPalette) : TrafficOverlayItem() {
    var fromDate: Calendar? = null
    var toDate: Calendar? = null
    var pending = false
    var vertexBuffer: ByteArray? = null
    var textureKey = ""
    val ranges = ArrayList<MapPointObject>()

    /**
     * Returns true at most once until setTrafficState clears pending, so concurrent callers do not
     * start duplicate updates.
     */
    fun needsUpdate(aDate: Calendar): Boolean {
        val result =
            !pending && (fromDate == null || aDate.diffSeconds(
                fromDate!!
            ) > 0f) && (toDate == null || aDate.diffSeconds(toDate!!) > 60f)
        if (result) {
            pending = true
        }
        return result
    }

    fun setTrafficState(map: Map<Long, Int>?, aTrafficDate: Calendar, isNight: Boolean) {
        val floatData = FloatArray(3)
        synchronized(this) {
            // A new traffic time recolors; the same time with data retries 10 s from now; no data
            // retries 10 s after the given traffic date.
            if (map != null && aTrafficDate != toDate) {
                // Recoloring is not requested again for at least 30 s.
                fromDate = Calendar.getInstance(Locale.getDefault()).apply { addSeconds(30) }
                ranges.forEach { range ->
                    val stateValue = map[range.startTime] ?: 4
                    val colorState = TrafficState.values().first { it.value == stateValue }
                    // Copies the first three palette color components into floatData.
                    floatData.forEachIndexed { index, _ -> floatData[index] = palette.colorOf(TrafficColor.fromState(colorState.value, ColorSlot.FILL_COLOR, isNight, false), false)[index] }
                    // The wrapped view shares vertexBuffer's array, so puts write straight into
                    // it; with no buffer all puts are skipped.
                    val buffer =
                        vertexBuffer?.let {
                            ByteBuffer.wrap(it).order(ByteOrder.nativeOrder()).asFloatBuffer()
                        }
                    // each vertex holds 9 floats, its color sits at offsets 6..8
                    (range.startIndex until range.endIndex).forEach { i ->
                        buffer?.put(i * 9 + 6, floatData[0])
                        // For vertex 5 the color lands at floats 51, 52 and 53.
                        buffer?.put(i * 9 + 7, floatData[1])
                        buffer?.put(i * 9 + 8, floatData[2])
                    }
                    // Priority-1 ranges also color the span from count to flags, using the state
                    // at endTime.
                    if (range.priority == 1) {
                        val endTimeCode = map[range.endTime] ?: 4
                        val endTrafficState =
                            TrafficState.values().first { it.value == endTimeCode }
                        floatData.forEachIndexed { index, _ -> floatData[index] = palette.colorOf(TrafficColor.fromState(
                            endTrafficState.value, ColorSlot.FILL_COLOR, isNight, false), false)[index] }
                        val buffer =
                            vertexBuffer?.let {
                                ByteBuffer.wrap(it).order(ByteOrder.nativeOrder()).asFloatBuffer()
                            }
                        (range.count until range.flags).forEach { i ->
                            buffer?.put(i * 9 + 6, floatData[0])
                            buffer?.put(i * 9 + 7, floatData[1])
                            buffer?.put(i * 9 + 8, floatData[2])
                        }
                    }
                }
                // Stored as a copy, so later changes to the caller's Calendar cannot alter the
                // comparison at the top.
                toDate = aTrafficDate.clone() as Calendar
                updateTextureKey()
            } else if (map != null) fromDate = Calendar.getInstance(Locale.getDefault()).apply { addSeconds(10) }
            else fromDate = (aTrafficDate.clone() as Calendar).apply { addSeconds(10) }
            // Runs on every branch, releasing the slot claimed by needsUpdate.
            pending = false
        }
    }

    /**
     * Combines the next mesh id with a fixed suffix, giving a new key after each recolor.
     */
    fun updateTextureKey() {
        textureKey = "${MeshLayerBuilder.MeshUtils.nextId()}_41"
    }
}
