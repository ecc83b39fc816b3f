package app.ui.scaffold

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The scaffold needs only Compose, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HorizontalBottomSheetScaffoldKtTest {

    @Test
    fun aSheetNoTallerThanItsPeekCanCollapse() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        lateinit var state: LockableScaffoldState
        lateinit var scope: CoroutineScope
        activity.setContent {
            state = rememberHorizontalBottomSheetScaffoldState()
            scope = rememberCoroutineScope()
            HorizontalBottomSheetScaffold(
                sheetContent = { Spacer(Modifier.height(10.dp)) },
                scaffoldState = state,
                content = {},
            )
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        var result: Result<Unit>? = null
        scope.launch { result = runCatching { state.bottomSheetState.collapse() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(Result.success(Unit), result)
        assertEquals(BottomSheetValue.Collapsed, state.bottomSheetState.currentValue)
    }
}
