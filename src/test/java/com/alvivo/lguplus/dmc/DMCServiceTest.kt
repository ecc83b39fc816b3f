package com.alvivo.lguplus.dmc

import android.app.Application
import android.app.Service
import android.content.Intent
import app.jalvalin.DmcServiceClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

// The app's own Application waits on parts not yet in the build; this service needs none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DMCServiceTest {

    @Test
    fun startsInItsWorkingDirectoryAndServesOneBinderUntilDestroyed() {
        val app = RuntimeEnvironment.getApplication()
        val path = File(app.filesDir, DmcServiceClient.DMC_PATH)
        // The upload servers point at this machine, on a port where nothing listens.
        val intent = Intent(app, DMCService::class.java)
            .putExtra(DmcServiceClient.EXTRA_PATH, path.path)
            .putExtra(DMCService.SERVER, "127.0.0.1,127.0.0.1,user,secret,9")
        val controller = Robolectric.buildService(DMCService::class.java, intent).create()
        val service = controller.get()
        assertSame(service, DMCService.mInstance)

        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1))
        assertTrue(path.isDirectory)
        assertNotNull(service.mExecutorService)

        val binder = service.onBind(intent)
        assertSame(binder, service.onBind(intent))
        assertTrue(IDMCServiceInterface.Stub.asInterface(binder).setGPSInfo(37.5, 127.0))

        controller.destroy()
        assertNull(DMCService.mInstance)
    }
}
