package navi.drive.view

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel.Type2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import nav.caricon.CarIconState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The car icon's description shows only in the default drive or safety mode with the first guidance item in
// focus; its anchor is the icon's centre on screen. The state needs only a context, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarDescriptionStateTest {

    private fun state(type: Type2, focusIndex: Int = 0, icon: CarIconState = CarIconState.CarIconEmpty) =
        CarDescriptionState(
            mutableStateOf(icon), RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.Unconfined),
            Density(2f), mutableStateOf(false), mutableStateOf(focusIndex), mutableStateOf(Size(1080f, 1920f)),
            mutableStateOf(true), mutableStateOf(type)
        )

    @Test
    fun defaultDriveAndSafetyShowTheDescriptionAndOtherModesHideIt() {
        assertTrue(state(Type2.Drive.DriveDefault).isVisible.value)
        assertTrue(state(Type2.Safety.SafetyDefault).isVisible.value)
        assertFalse(state(Type2.Indoor.IndoorDefault).isVisible.value)
    }

    @Test
    fun aLaterGuidanceItemInFocusHidesTheDescription() {
        assertFalse(state(Type2.Drive.DriveDefault, focusIndex = 1).isVisible.value)
    }

    @Test
    fun fixedDirectionComesFromContentOrInvalidIconsOnly() {
        val content = CarIconState.CarIconContent(60f, 60f, 0.dp, false, "a", "r", "g", true)
        assertEquals(true, state(Type2.Drive.DriveDefault, icon = content).isFixedDirection.value)
        val invalid = CarIconState.CarIconInvalid(60f, 60f, 0.dp, false, false)
        assertEquals(false, state(Type2.Drive.DriveDefault, icon = invalid).isFixedDirection.value)
        assertNull(state(Type2.Drive.DriveDefault).isFixedDirection.value)
    }

    @Test
    fun theAnchorIsTheLeftEdgePlusHalfTheIconWidthInPixels() {
        val state = state(Type2.Drive.DriveDefault)
        state.carIconXByScreen.value = 100f
        // An empty icon is 60dp wide: 120px at density 2, so the centre is 60px right of the edge.
        assertEquals(160f, state.carIconCenterXByScreen.value, 0f)
    }
}
