package com.kakao.tiara.ab.android.config.worker

import android.app.Application
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The app's own Application waits on parts not yet in the build; this worker needs none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateDatafileWorkerTest {

    private val hits = AtomicInteger()
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/datafile.json") { exchange ->
            hits.incrementAndGet()
            val body = """{"experiments":[]}""".toByteArray()
            exchange.sendResponseHeaders(status, if (status == 200) body.size.toLong() else -1)
            if (status == 200) exchange.responseBody.write(body)
            exchange.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/datafile.json"

    @After
    fun stop() = server.stop(0)

    private fun run(vararg input: Pair<String, String>): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf(*input), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") }
        )
        return runBlocking { UpdateDatafileWorker(RuntimeEnvironment.getApplication(), params).doWork() }
    }

    @Test
    fun downloadsTheDatafileAndSucceeds() {
        val result = run(UpdateDatafileWorker.URL to url, UpdateDatafileWorker.FILE_NAME to "tiara_datafile")

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(1, hits.get())
    }

    @Test
    fun failsWithoutAUrlOrWhenTheServerHasNoDatafile() {
        assertEquals(ListenableWorker.Result.failure(), run(UpdateDatafileWorker.FILE_NAME to "tiara_datafile"))
        assertEquals(0, hits.get())

        status = 500
        assertEquals(ListenableWorker.Result.failure(), run(UpdateDatafileWorker.URL to url, UpdateDatafileWorker.FILE_NAME to "tiara_datafile"))
        assertEquals(1, hits.get())
    }
}
