/*
 * Holds Compose state for a test screen: visibility, the current page, and a simulation-mode flag
 * seeded from NaviSettings and written back on each toggle. Map scale tables come from
 * NaviSettings, picked by highway or not, and reset delegates there too.
 */
package app.test.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.map.MapCameraState
import app.navi.route.NaviSettings

class TestViewStateHolder(private val mapCameraState: State<MapCameraState>) {
    val isVisible = mutableStateOf(false)
    /**
     * Read once at construction, so changes made to NaviSettings elsewhere are not picked up.
     */
    val isSimulModeOn = mutableStateOf(NaviSettings.isSimulDrive())
    val testPage = mutableStateOf(TestPage.DEFAULT)

    /**
     * Four rows of seven labels: portrait and landscape for Top, then the same for Bird.
     */
    val mapScaleTitleTable = arrayOf(
        arrayOf("세로 Top index 1", "세로 Top index 2", "세로 Top index 3", "세로 Top index 4", "세로 Top index 5", "세로 Top index 6", "세로 Top index 7"),
        arrayOf("가로 Top index 1", "가로 Top index 2", "가로 Top index 3", "가로 Top index 4", "가로 Top index 5", "가로 Top index 6", "가로 Top index 7"),
        arrayOf("세로 Bird index 1", "세로 Bird index 2", "세로 Bird index 3", "세로 Bird index 4", "세로 Bird index 5", "세로 Bird index 6", "세로 Bird index 7"),
        arrayOf("가로 Bird index 1", "가로 Bird index 2", "가로 Bird index 3", "가로 Bird index 4", "가로 Bird index 5", "가로 Bird index 6", "가로 Bird index 7")
    )

    fun getMapScaleTable(isHighway: Boolean): List<FloatArray> {
        return if (isHighway) {
            NaviSettings.APP_MAP_HIGHWAY_SCALE_TABLE
        } else {
            NaviSettings.APP_MAP_NOT_HIGHWAY_SCALE_TABLE
        }
    }

    fun resetMapScaleTable() {
        NaviSettings.resetMapScale()
    }

    fun setTestPage(testPage: TestPage) {
        this.testPage.value = testPage
    }

    fun toggleSimulMode() {
        val newToggle = !isSimulModeOn.value
        // Stores the new value in NaviSettings, then mirrors it into the state the UI reads.
        NaviSettings.setSimul(newToggle)
        isSimulModeOn.value = newToggle
    }
}
