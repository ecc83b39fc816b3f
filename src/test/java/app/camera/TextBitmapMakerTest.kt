package app.camera

import app.download2.DisplayHelper
import app.line.MeshBuffer
import app.state.TextureCache
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
class TextBitmapMakerTest {

    @After
    fun tearDown() = stopKoin()

    // The worker's looper, given a scheduler of the test's thread, runs its message inside sendMessage, as a worker
    // that is done before the caller's next line: the id rendered then still counts as ready.
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    fun aTextRenderedBeforeTheRequestReturnsStaysReady() {
        shadowOf(TextBitmapMaker.workerHandler.looper).resetScheduler()
        val cache = TextureCache<String>(10, false)
        TextBitmapMaker.requestSimpleText(DisplayHelper(RuntimeEnvironment.getApplication()), cache, MeshBuffer(), "label", arrayOf("Seoul"))
        assertTrue(cache.contains("label"))
        assertTrue(cache.allLoaded())
    }
}
