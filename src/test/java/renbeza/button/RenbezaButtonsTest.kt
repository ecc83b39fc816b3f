package renbeza.button

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.RenbezaTheme

@RunWith(RobolectricTestRunner::class)
class RenbezaButtonsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aSelectButtonsStartPaddingLeavesThatSpaceBeforeItsContent() {
        var contentStart = -1f
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            RenbezaTheme {
                RenbezaButtons.Select(onClick = {}, startPadding = 40.dp) {
                    Text("Choose", Modifier.onGloballyPositioned { contentStart = it.positionInParent().x })
                }
            }
        }
        ShadowLooper.idleMainLooper()

        assertEquals(40 * activity.resources.displayMetrics.density, contentStart, 0.5f)
    }
}
