package polyline

import app.geom.FloatPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import java.nio.ByteBuffer

/**
 * Packs the outline points that MeshBuilder collects for a layer (each line ends with a
 * FloatPoint() marker) into two byte arrays: the x,y floats of every point, and one short index
 * pair per segment, as the sub-layers' lineIdcs hold them. The fill runs on [dispatcher] and the
 * caller waits for it; the two buffers are shared, so one fill runs at a time.
 * [onLine] gets the index of each finished line and the number of points written so far.
 *
 * @return vertex bytes first, index bytes second.
 */
fun fillLineBuffers(
    variant: Int,
    dispatcher: CoroutineDispatcher,
    vertices: List<FloatPoint>,
    vtxBuffer: ByteBuffer,
    lineBuffer: ByteBuffer,
    onLine: (Int, Int) -> Unit,
): Pair<ByteArray, ByteArray> = runBlocking(dispatcher) {
    synchronized(vtxBuffer) {
        vtxBuffer.clear()
        lineBuffer.clear()
        var count = 0
        var lineStart = 0
        var line = 0
        for (point in vertices) {
            // A (0, 0) point closes the current line and is not written.
            if (point.x == 0f && point.y == 0f) {
                if (count > lineStart) onLine(line++, count)
                lineStart = count
                continue
            }
            if (vtxBuffer.remaining() < 8 || count > Short.MAX_VALUE * 2) break
            vtxBuffer.putFloat(point.x)
            vtxBuffer.putFloat(point.y)
            if (count > lineStart && lineBuffer.remaining() >= 4) {
                lineBuffer.putShort((count - 1).toShort())
                lineBuffer.putShort(count.toShort())
            }
            count++
        }
        if (count > lineStart) onLine(line, count)
        val vtx = ByteArray(vtxBuffer.position())
        vtxBuffer.flip()
        vtxBuffer.get(vtx)
        val idx = ByteArray(lineBuffer.position())
        lineBuffer.flip()
        lineBuffer.get(idx)
        Pair(vtx, idx)
    }
}
