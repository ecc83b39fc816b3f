package navi.drive.sign

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import app.drive.fin.FinUIModel
import app.drive.model.DriveUIModel.Type2
import app.drive.sign.SignStyle
import app.guide.model.SafetyCode
import app.navigation.model.GuideItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The sign panel shows signs only in default guidance; a speed violation also counts while panning.
class SignStateHolderTest {

    private val signs = listOf(GuideItem.CautionItem(SafetyCode.values().first()))

    private fun holder(style: SignStyle, type: Type2, fin: FinUIModel = FinUIModel.EMPTY) = SignStateHolder(
        mutableStateOf(style), mutableStateOf(fin), mutableStateOf(type), mutableStateOf(true),
        mutableStateOf(false), mutableStateOf(Size(1080f, 1920f))
    )

    @Test
    fun activeSignsShowInDefaultGuidanceOnly() {
        assertTrue(holder(SignStyle.SignUiModelActive(false, signs), Type2.Drive.DriveDefault).isVisible.value)
        assertFalse(holder(SignStyle.SignUiModelActive(false, signs), Type2.Drive.DrivePanning).isVisible.value)
    }

    @Test
    fun noSignsOrNoActiveStyleHideThePanel() {
        assertFalse(holder(SignStyle.SignUiModelActive(false, emptyList()), Type2.Drive.DriveDefault).isVisible.value)
        assertFalse(holder(SignStyle.SignUIModelDefault, Type2.Drive.DriveDefault).isVisible.value)
    }

    @Test
    fun aViolationCountsWhilePanningEvenWithoutSignsButNotInOtherModes() {
        val violation = SignStyle.SignUiModelActive(true, emptyList())
        assertTrue(holder(violation, Type2.Safety.SafetyPanning).isViolation.value)
        assertFalse(holder(violation, Type2.Drive.DriveSearch).isViolation.value)
        assertFalse(holder(SignStyle.SignUIModelDefault, Type2.Drive.DriveDefault).isViolation.value)
    }

    @Test
    fun theFinShowsOnlyInDefaultGuidance() {
        assertTrue(holder(SignStyle.SignUIModelDefault, Type2.Drive.DriveDefault, FinUIModel(true)).isVisibleFin.value)
        assertFalse(holder(SignStyle.SignUIModelDefault, Type2.Drive.DrivePanning, FinUIModel(true)).isVisibleFin.value)
    }
}
