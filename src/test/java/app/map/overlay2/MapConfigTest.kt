package app.map.overlay2

import app.config4.MapLevelData
import app.config4.MapLevelInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

// The map view picks the map level whose scale range holds the camera's zoom.
class MapConfigTest {

    @After
    fun tearDown() {
        MapConfig.currentMap = null
    }

    private fun level(id: Int, min: Float, max: Float) = MapLevelInfo(id, id, 256, 256, 8, 8, min, max)

    @Test
    fun theFirstLevelWhoseInclusiveRangeHoldsTheScaleWins() {
        MapConfig.currentMap = MapLevelData().apply { setLevels(arrayOf(level(1, 0f, 10f), level(2, 10f, 40f))) }
        assertEquals(1, MapConfig.levelForScale(10f))
        assertEquals(2, MapConfig.levelForScale(10.5f))
    }

    @Test
    fun aScaleOutsideEveryLevelOrNoMapGivesFiveAndAMapWithoutLevelsZero() {
        MapConfig.currentMap = MapLevelData().apply { setLevels(arrayOf(level(1, 0f, 10f))) }
        assertEquals(5, MapConfig.levelForScale(50f))
        MapConfig.currentMap = null
        assertEquals(5, MapConfig.levelForScale(5f))
        MapConfig.currentMap = MapLevelData()
        assertEquals(0, MapConfig.levelForScale(5f))
    }
}
