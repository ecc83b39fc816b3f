package app.map.anchor

import android.app.Application
import android.os.Looper
import com.brisavik.knsdk.map.knmapview.KNMapView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The renderer needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapMarkerRendererTest {

    @Test
    fun aMarkerImageThatFailsToLoadGivesNoBitmap() {
        val context = RuntimeEnvironment.getApplication()
        val renderer = MapMarkerRenderer(context, KNMapView(context))
        val missing = File(context.cacheDir, "missing.png").toURI().toString()
        val work = GlobalScope.async(Dispatchers.IO) { renderer.getImageBitmap(missing) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!work.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNull(work.getCompleted())
    }
}
