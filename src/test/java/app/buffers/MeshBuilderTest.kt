package app.buffers

import app.glrender.BuildingObject
import app.glrender.PolylineObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The map tiles' line layers, as the tile loader builds them: short indices hold at most 65535
// vertices, so longer geometry is split into sub-layers.
@RunWith(RobolectricTestRunner::class)
class MeshBuilderTest {

    @After
    fun tearDown() = stopKoin()

    private fun line(points: Int, x: Float) = PolylineObject().apply {
        this.points = FloatArray(points * 2) { if (it % 2 == 0) x + it / 2 else 1f }
    }

    @Test
    fun linesPastTheIndexLimitGoIntoASecondSubLayerWhole() {
        val layers = MeshBuilder.getInstance().buildLineLayers(listOf(line(40000, 0f), line(40000, 50000f), line(10, 90000f)))

        assertEquals(2, layers.subLayers.size)
        val second = layers.subLayers[1]
        // The second line and the third, each line's segments joining only its own vertices.
        assertEquals((40000 + 10) * 8, second.vertices.size)
        assertEquals((39999 + 9) * 4, second.lineIdcs.size)
        assertEquals(50000f, java.nio.ByteBuffer.wrap(second.vertices).order(java.nio.ByteOrder.nativeOrder()).getFloat(0))
    }

    @Test
    fun aBuildingPastTheIndexLimitGoesOnlyIntoTheNextSubLayer() {
        val buildings = List(2) { BuildingObject().apply { vertices = FloatArray(40000 * 4) } }

        val layers = MeshBuilder.getInstance().buildBuildingLayers(buildings, false)

        assertEquals(listOf(40000 * 16, 40000 * 16), layers.subLayers.map { it.vertices.size })
    }
}
