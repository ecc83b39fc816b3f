package app.geometry

import app.download2.ByteReader
import app.geom.IntPoint
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import java.nio.ByteBuffer

// Polygon rings of a map tile: the first point is absolute, each later one a short step back from
// the point before, all in tile units divided by the mesh scale.
class TileGeometryDecoderTest {

    @Test
    fun deltaRingStepsAreScaledOnceFromThePreviousPoint() {
        val bytes = ByteBuffer.allocate(21)
            .put(1.toByte())            // one ring
            .putInt(3)                  // three points
            .putInt(100).putInt(200)    // first point, absolute
            .putShort(10).putShort(-20) // steps to the second point
            .putShort(-4).putShort(6)   // steps to the third point
            .array()

        val rings = TileGeometryDecoder.readDeltaRings(ByteReader(bytes), 2f, IntPoint(0, 0), false)!!

        assertArrayEquals(floatArrayOf(50f, 100f, 45f, 110f, 47f, 107f), rings[0], 1e-6f)
    }
}
