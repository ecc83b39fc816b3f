package com.brisavik.navi.drive.service.component.worker

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.brisavik.navi.drive.service.core.DriveForegroundService
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DriveForegroundServiceWorkerTest {

    @After
    fun tearDown() = stopKoin()

    /** The worker as WorkManager runs it, with the input DriveWorkerHandler.start() enqueues. */
    private fun run(input: Data): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") }
        )
        return runBlocking { DriveForegroundServiceWorker(RuntimeEnvironment.getApplication(), params).doWork() }
    }

    @Test
    fun theStartActionStartsTheDriveServiceWithItsTitleAndAMissingActionStartsNothing() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the start's own services (Firebase sessions)
        val start = Data.Builder().putInt("action", 1000).putString("title", "Guiding").putString("content", "To the office").build()
        assertEquals(ListenableWorker.Result.success(), run(start))
        val intent = shadowOf(app).nextStartedService
        assertEquals(DriveForegroundService::class.java.name, intent.component?.className)
        assertEquals("Guiding", intent.getBundleExtra("bundle")?.getString("title"))
        assertEquals("To the office", intent.getBundleExtra("bundle")?.getString("content"))

        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY))
        assertNull(shadowOf(app).nextStartedService)
    }
}
