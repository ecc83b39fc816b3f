package app.geo3

import app.location6.PointD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// WGS84 degrees to KATEC metres (Bessel datum shift, then the transverse Mercator grid at 128°E 38°N)
// and back, as the location filters and the indoor detector convert each fix.
class CoordinateConverterTest {

    @Test
    fun wgs84ToKatecGivesTheKatecGridMetres() {
        // Seoul City Hall; the grid value comes from the standard Molodensky shift and TM series.
        val katec = CoordinateConverter.WGS84ToKATEC(126.9784, 37.5666)
        assertEquals(309947.0, katec.x, 10.0)
        assertEquals(552085.0, katec.y, 10.0)
    }

    @Test
    fun katecToWgs84InvertsWgs84ToKatec() {
        val katec = CoordinateConverter.WGS84ToKATEC(129.0756, 35.1796)
        val wgs84 = CoordinateConverter.KATECToWGS84(katec.x, katec.y)
        assertEquals(129.0756, wgs84.x, 2e-5)
        assertEquals(35.1796, wgs84.y, 2e-5)
    }

    @Test
    fun isValidKeepsTheGridEdgesAndRejectsPointsOutside() {
        assertTrue(CoordinateConverter.isValid(PointD(800000.0, 0.0)))
        assertFalse(CoordinateConverter.isValid(PointD(309947.0, -1.0)))
        assertFalse(CoordinateConverter.isValid(PointD(800001.0, 552085.0)))
    }
}
