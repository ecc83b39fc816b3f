package app.config4

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

// The map's level table as the map info loader reads it from the downloaded block: the map bounds,
// its scale, then one record per level.
class MapLevelDataTest {

    private fun block(tag: Int, levels: List<IntArray>): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            writeInt(tag)
            intArrayOf(100, 200, 800100, 900200, 32).forEach { writeInt(it) }
            writeShort(levels.size)
            levels.forEach { l -> (0..5).forEach { writeInt(l[it]) }; writeFloat(l[6].toFloat()); writeFloat(l[7].toFloat()) }
        }
        return bytes.toByteArray()
    }

    @Test
    fun aLevelTableIsReadInOrder() {
        val data = MapLevelData()
        assertTrue(data.parse(block(1, listOf(intArrayOf(1, 11, 256, 256, 8, 8, 0, 10), intArrayOf(2, 12, 512, 512, 4, 4, 10, 40)))))
        assertEquals(800100, data.levels.max.x)
        assertEquals(200, data.levels.min.y)
        assertEquals(32f, data.scale)
        assertArrayEquals(intArrayOf(1, 2), data.levels2.map { it.levelId }.toIntArray())
        assertEquals(12, data.levels2[1].logicalLevelId)
        assertEquals(40f, data.levels2[1].maxScale)
        assertTrue(data.hasLevels())
    }

    @Test
    fun anotherTagOrNoLevelsIsRejected() {
        assertFalse(MapLevelData().parse(block(2, listOf(intArrayOf(1, 11, 256, 256, 8, 8, 0, 10)))))
        val empty = MapLevelData()
        assertFalse(empty.parse(block(1, emptyList())))
        assertFalse(empty.hasLevels())
    }
}
