package app.drive.highway

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel.Type2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The highway panel shows only for a highway list in default driving, with the junction view hidden, not on a
// compact screen, and in landscape only while the estimate sheet is not expanded.
class HighwayStateHolderTest {

    private val lists = HighwayUIModel.HighwayLists(emptyList(), emptyList(), true)

    private fun holder(
        uiModel: HighwayUIModel = lists,
        type: Type2 = Type2.Drive.DriveDefault,
        isPortrait: Boolean = true,
        isCompact: Boolean = false,
        isVisibleJC: Boolean = false,
        isExpandBottomScreen: Boolean = false,
    ) = HighwayStateHolder(
        mutableStateOf(uiModel), mutableStateOf(type), mutableStateOf(isPortrait), mutableStateOf(isCompact),
        mutableStateOf(isVisibleJC), mutableStateOf(Size(1080f, 1920f)), mutableStateOf(false),
        mutableStateOf(isExpandBottomScreen), LazyListState()
    )

    @Test
    fun aHighwayListInDefaultDrivingShows() {
        assertTrue(holder().isVisible.value)
        assertTrue(holder(isExpandBottomScreen = true).isVisible.value)
    }

    @Test
    fun eachHidingConditionHidesThePanel() {
        assertFalse(holder(uiModel = HighwayUIModel.HighwayUIModelDefault).isVisible.value)
        assertFalse(holder(type = Type2.Drive.DriveFullRoute).isVisible.value)
        assertFalse(holder(isVisibleJC = true).isVisible.value)
        assertFalse(holder(isCompact = true).isVisible.value)
    }

    @Test
    fun inLandscapeTheExpandedEstimateSheetHidesThePanel() {
        assertFalse(holder(isPortrait = false, isExpandBottomScreen = true).isVisible.value)
        assertTrue(holder(isPortrait = false).isVisible.value)
    }

    @Test
    fun expandFollowsTheListAndNoListCountsAsCollapsed() {
        assertTrue(holder().isExpand.value)
        assertFalse(holder(uiModel = lists.copy(expand = false)).isExpand.value)
        assertFalse(holder(uiModel = HighwayUIModel.HighwayUIModelDefault).isExpand.value)
    }
}
