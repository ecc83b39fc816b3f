package geo.polygon

import app.download2.ByteReader
import app.geom.IntPoint
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// A zone region is read from its ring blocks and answers whether a point lies inside.
class PolygonRegionTest {

    @OptIn(ExperimentalUnsignedTypes::class)
    @Test
    fun aRingBlockWithNoPointsIsSkippedAndTheOtherRingsStillAnswer() {
        // One ring group of two blocks: an empty one, then the triangle (0,0) (10,0) (0,10) as
        // varint deltas; then four empty labels.
        val data = byteArrayOf(0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 5, 0x00, 0xE6.toByte(), 0x01, 0x9F.toByte(), 0x06, 0, 0, 0, 0)
        val region = PolygonRegion()
        assertTrue(region.readFrom(ByteReader(data), 1f, IntPoint(0, 0)))
        assertTrue(region.containsPoint(IntPoint(2, 2)))
        assertFalse(region.containsPoint(IntPoint(8, 8)))
    }
}
