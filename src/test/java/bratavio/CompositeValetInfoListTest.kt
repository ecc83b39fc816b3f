package bratavio

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import valet.CompositePoiValetInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompositeValetInfoListTest {

    @Test
    fun theValetZoneSectionIsShownAtTheTopOfTheList() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val listState = LazyListState()
        activity.setContent {
            LazyColumn(state = listState) {
                CompositeValetInfoList(CompositePoiValetInfo(location = "B1 entrance")) { _, _ -> }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(listState.layoutInfo.visibleItemsInfo.any { it.key == "발레존 위치" })
    }
}
