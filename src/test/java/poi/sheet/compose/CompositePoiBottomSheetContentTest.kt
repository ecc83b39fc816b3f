package poi.sheet.compose

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.operating.ParkingInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompositePoiBottomSheetContentTest {

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPlaceListedTwiceInTheFreeParkingSheetShowsTwoRows() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val item = ParkingInfo.FreeParkingItem("Star Mall", null, "Purchase over 30,000 won", ParkingInfo.FreeParkingType("2 hours free"))

        activity.setContent { FreeParkingItemListBottomSheetContent(listOf(item, item)) }
        ShadowLooper.idleMainLooper()

        val names = nodes(activity.window.decorView).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.filter { it.text == "Star Mall" }
        assertEquals(2, names.size)
    }
}
