package app.bottomsheet

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The sheet needs only Compose, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DriveBottomSheetTest {

    @Test
    fun aSheetFillingTheScreenIsAsTallAsItsPeekAndContent() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val state = BottomSheetState(SheetValue.Expanded, enableHalfExpanded = false)
        activity.setContent {
            DriveBottomSheet(
                modifier = Modifier.fillMaxSize(),
                state = state,
                borderWidth = 0.dp,
                sheetPeekContent = { Spacer(Modifier.height(40.dp)) },
                sheetContent = { _, _ -> Spacer(Modifier.height(100.dp)) },
            )
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(140f, state.expandBottomSheetHeight.value, 1f)
    }
}
