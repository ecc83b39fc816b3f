package app.pass.zone

import app.geom.IntPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** The address zones of a downloaded geocode mesh, as the reverse geocoder reads them. */
class ZoneParserTest {

    // Version 1, one zone: one ring of the triangle (0,0) (10,0) (0,10) as varint-coded deltas, then four labels.
    private fun mesh(version: Int = 1, count: Int = 1): ByteArray = ByteArrayOutputStream().also { out ->
        DataOutputStream(out).apply {
            writeInt(version); writeInt(count)
            writeInt(1); writeInt(1)
            val ring = byteArrayOf(0x00, 0xE6.toByte(), 0x01, 0x9F.toByte(), 0x06)
            writeShort(ring.size); write(ring)
            listOf("Seoul", "Jung-gu", "Taepyeong-ro", "").forEach { writeByte(it.length); writeBytes(it) }
        }
    }.toByteArray()

    @Test
    fun aZoneKeepsItsLabelsAndContainsThePointsInsideItsRing() {
        val parser = ZoneParser(IntPoint(0, 0))
        parser.parseItems(1f, mesh())
        val zone = parser.items.single()
        assertEquals(listOf("Seoul", "Jung-gu", "Taepyeong-ro", ""), listOf(zone.label1, zone.label2, zone.label3, zone.label4))
        assertTrue(zone.containsPoint(IntPoint(3, 3)))
        assertFalse(zone.containsPoint(IntPoint(8, 8)))
    }

    @Test
    fun anotherVersionAnImpossibleCountOrNoDataLeaveTheZonesAsTheyWere() {
        val parser = ZoneParser(IntPoint(0, 0))
        parser.parseItems(1f, mesh())
        val before = parser.items
        parser.parseItems(1f, mesh(version = 2))
        parser.parseItems(1f, mesh(count = 10_000))
        parser.parseItems(1f, null)
        assertSame(before, parser.items)
    }
}
