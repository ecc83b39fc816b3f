package com.brisavik.navi.home.ui.appwidget.safety.flip

import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.brisavik.navi.home.ui.appwidget.util.WidgetWorker
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SafetyDriveWidgetFlipProviderTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
        // WorkManager keeps its instance for the whole JVM: the next test that starts it gets its own.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun theRefreshButtonQueuesARefreshOfTheFlipWidgets() {
        val app = RuntimeEnvironment.getApplication()
        // A built app gets WorkManager from the library's startup provider, which the merged manifest adds; the
        // queue is kept here and its work is not run.
        val background = Executors.newSingleThreadExecutor()
        WorkManager.initialize(app, Configuration.Builder().setTaskExecutor(background).setExecutor(Executor { }).build())

        SafetyDriveWidgetFlipProvider().onReceive(app, Intent(app, SafetyDriveWidgetFlipProvider::class.java).setAction("SafetyFlipRefresh"))

        val work = WorkManager.getInstance(app).getWorkInfosByTag(WidgetWorker::class.java.name).get().single()
        val specs = (WorkManager.getInstance(app) as WorkManagerImpl).workDatabase.workSpecDao()
        val input = background.submit(Callable { specs.getWorkSpec(work.id.toString())!!.input }).get()
        assertEquals("act_worker_refresh", input.getString("key_action_worker"))
        assertEquals("Flip5", input.getString("key_safety_widget_type"))
    }
}
