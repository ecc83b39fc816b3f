package geometry.triangulation

import app.geom.FloatPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The polygon overlay fills an area with the triangles of its outline, holes bridged in.
class EarClipTriangulatorTest {

    private fun points(vararg xy: Float) = (xy.indices step 2).map { FloatPoint(xy[it], xy[it + 1]) }.toMutableList()

    // Signed areas of the mesh's triangles; a triangle outside the outline or turned over shows up
    // as extra or negative area.
    private fun triangleAreas(mesh: PolygonMesh): List<Float> {
        val v = mesh.verticeBuffer!!
        val i = mesh.indecies!!
        return (0 until mesh.triangles).map { t ->
            val (a, b, c) = listOf(i[3 * t], i[3 * t + 1], i[3 * t + 2])
            ((v[2 * b] - v[2 * a]) * (v[2 * c + 1] - v[2 * a + 1]) - (v[2 * b + 1] - v[2 * a + 1]) * (v[2 * c] - v[2 * a])) / 2f
        }
    }

    @Test
    fun aConcaveOutlineInEitherOrderFillsExactlyItsArea() {
        // An L of area 5.
        val l = floatArrayOf(0f, 0f, 3f, 0f, 3f, 1f, 1f, 1f, 1f, 3f, 0f, 3f)
        for (outline in listOf(points(*l), points(*l).asReversed().toMutableList())) {
            val mesh = PolygonMesh()
            assertTrue(EarClipTriangulator.triangulateECSingle(Polygon(outline), mesh))
            val areas = triangleAreas(mesh)
            assertEquals(4, areas.size)
            assertTrue(areas.all { it > 0f })
            assertEquals(5f, areas.sum(), 1e-4f)
        }
    }

    @Test
    fun aHoleIsBridgedIntoTheOutlineAndLeftUnfilled() {
        val outer = Polygon(points(0f, 0f, 4f, 0f, 4f, 4f, 0f, 4f))
        val hole = Polygon(points(1f, 1f, 3f, 1f, 3f, 3f, 1f, 3f), hole = true)
        val mesh = PolygonMesh()
        assertTrue(EarClipTriangulator.triangulateEC(mutableListOf(outer, hole), mesh))
        val areas = triangleAreas(mesh)
        assertTrue(areas.all { it >= 0f })
        assertEquals(12f, areas.sum(), 1e-4f)
    }

    @Test
    fun fewerThanThreePointsCannotBeFilled() {
        assertFalse(EarClipTriangulator.triangulateECSingle(Polygon(points(0f, 0f, 1f, 1f)), PolygonMesh()))
    }
}
