package com.brisavik.navi.renewal.data

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.image2.ImagePrefetcher
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageFetchWorkerTest {

    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val found = exchange.requestURI.path != "/gone.png"
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) png.size.toLong() else -1)
            if (found) exchange.responseBody.write(png)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        stopKoin()
        // WorkManager keeps its instance for the whole JVM: the next test that starts it gets its own.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun thePrefetchOfTwoImagesSucceedsAndAMissingImageFails() {
        val app = RuntimeEnvironment.getApplication()
        // A built app gets WorkManager from the library's startup provider, which Robolectric doesn't create (and an
        // earlier test's stays for the whole JVM); Robolectric's application info names no process, so the app's own is
        // named for WorkManager to run the work in it.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setDefaultProcessName(app.packageName).build()))
        val urls = listOf("pin.png", "flag.png", "gone.png").map { "http://127.0.0.1:${server.address.port}/$it" }

        get<ImagePrefetcher>(ImagePrefetcher::class.java).preFetchImages(*urls.toTypedArray())

        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED), urls.map { finished(it) })
    }

    private fun finished(url: String): WorkInfo.State? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val state = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(url).get().singleOrNull()?.state
            if (state?.isFinished == true) return state
            // Picasso batches its results on a delay of the paused clock, so the clock is moved on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return null
    }
}
