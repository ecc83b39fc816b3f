package navi.drive.direction

import androidx.compose.runtime.mutableStateOf
import app.drive.model.DriveUIModel.Type2
import app.guidance.image.RgImage
import app.navigation5.Guidance
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The centre turn arrow shows for distance guidance in default driving, and any expanded panel or open sheet
// hides it.
class CenterDirectionStateHolderTest {

    private val distance = Guidance.Distance2(RgImage(0), 300, false)

    private fun isVisible(
        guidance: Guidance = distance,
        type: Type2 = Type2.Drive.DriveDefault,
        isExpandJc: Boolean = false,
        isShowCommonBottomSheet: Boolean = false,
        isShowSettingBottomSheet: Boolean = false,
        isExpandHighway: Boolean = false,
        isExpandBottomScreen: Boolean = false,
    ) = CenterDirectionStateHolder(
        mutableStateOf(guidance), mutableStateOf(type), mutableStateOf(false), mutableStateOf(isExpandJc),
        mutableStateOf(isShowCommonBottomSheet), mutableStateOf(isShowSettingBottomSheet),
        mutableStateOf(isExpandHighway), mutableStateOf(isExpandBottomScreen), mutableStateOf(false)
    ).isVisible.value

    @Test
    fun distanceGuidanceInDefaultDrivingShowsTheArrow() {
        assertTrue(isVisible())
    }

    @Test
    fun noGuidanceOrAnotherModeHidesTheArrow() {
        assertFalse(isVisible(guidance = Guidance.Empty))
        assertFalse(isVisible(type = Type2.Safety.SafetyDefault))
    }

    @Test
    fun eachExpandedPanelOrOpenSheetHidesTheArrow() {
        assertFalse(isVisible(isExpandJc = true))
        assertFalse(isVisible(isShowCommonBottomSheet = true))
        assertFalse(isVisible(isShowSettingBottomSheet = true))
        assertFalse(isVisible(isExpandHighway = true))
        assertFalse(isVisible(isExpandBottomScreen = true))
    }
}
