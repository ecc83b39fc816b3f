package drive.view.jc

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel.Type2
import app.geo.NPCoordKatec
import app.navigation9.JunctionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The junction view shows expanded or collapsed in default driving and never on a compact screen. It needs only
// a bitmap, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JcStateHolderTest {

    private fun junction(isExpand: Boolean) =
        JunctionState.Data(2000, 800, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), isExpand, NPCoordKatec())

    private fun visibleType(uiModel: JunctionState, type: Type2 = Type2.Drive.DriveDefault, isCompact: Boolean = false) =
        JcStateHolder(
            mutableStateOf(uiModel), mutableStateOf(type), mutableStateOf(true), mutableStateOf(isCompact),
            mutableStateOf(Size(1080f, 1920f)), mutableStateOf(false), mutableStateOf(false)
        ).visibleType.value

    @Test
    fun aJunctionInDefaultDrivingShowsExpandedOrCollapsed() {
        assertEquals(JcStateHolder.VisibleType.EXPAND, visibleType(junction(true)))
        assertEquals(JcStateHolder.VisibleType.COLLAPSE, visibleType(junction(false)))
    }

    @Test
    fun aCompactScreenHidesTheJunction() {
        assertEquals(JcStateHolder.VisibleType.GONE, visibleType(junction(true), isCompact = true))
    }

    @Test
    fun noJunctionOrAnotherModeHidesIt() {
        assertEquals(JcStateHolder.VisibleType.GONE, visibleType(JunctionState.Empty))
        assertEquals(JcStateHolder.VisibleType.GONE, visibleType(junction(true), Type2.Drive.DriveFullRoute))
    }
}
