package app.style

import app.mapstyle.PointAttr
import app.route.model.RouteService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** The map's background style as the map data download decodes it (big-endian blocks, each prefixed by its length). */
class StyleDecoderTest {

    private fun bytes(write: DataOutputStream.() -> Unit): ByteArray =
        ByteArrayOutputStream().also { DataOutputStream(it).write() }.toByteArray()

    private fun DataOutputStream.block(data: ByteArray) { writeInt(data.size); write(data) }

    // a background colour, one point style (id 3) and no lines or areas
    private fun themeBlock(color: Int, icon: String) = bytes {
        writeInt(color); writeInt(1); writeInt(3); writeByte(icon.length); writeBytes(icon); writeInt(0); writeInt(0)
    }

    @Test
    fun aStyleRecordJoinsItsDayAndNightLooksAtItsLevels() {
        val style = bytes { writeInt(1); writeInt(7); writeInt(3); writeByte(0); writeInt(5); writeByte(RouteService.DRIVE.id); writeShort(1); writeShort(15) }
        val data = bytes {
            writeInt(1)
            block(style); block(themeBlock(0xFF336699.toInt(), "poi")); block(themeBlock(0x80000000.toInt(), "poi_night"))
        }
        val background = StyleDecoder.parseGeometry(data)
        assertArrayEquals(floatArrayOf(0x33 / 255f, 0x66 / 255f, 0x99 / 255f, 1f), background.dayColors, 0f)
        assertArrayEquals(floatArrayOf(0f, 0f, 0f, 0x80 / 255f), background.nightColors, 0f)
        val attr = background.polyStyleMap!!.getValue(7)
        assertEquals("poi", (attr.attrDay as PointAttr).iconFileName)
        assertEquals("poi_night", (attr.attrNight as PointAttr).iconFileName)
        assertEquals(RouteService.DRIVE, attr.displayLayerType)
        assertEquals(listOf(1, 15), listOf(attr.rank, attr.group))
    }

    @Test
    fun anotherVersionGivesAnEmptyStyle() {
        val v2 = bytes { writeInt(2) }
        val background = StyleDecoder.parseGeometry(v2)
        assertNull(background.dayColors)
        assertNull(background.polyStyleMap)
        assertNull(StyleDecoder.parseLabels(v2).labels)
        assertNull(StyleDecoder.parseStyleSet(v2).background)
    }
}
