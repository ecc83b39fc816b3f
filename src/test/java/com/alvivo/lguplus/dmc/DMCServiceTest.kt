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
import jalmelio.LogPaths
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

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

    @Test
    fun aLogThatTheServerRefusesStaysForTheNextUpload() {
        val app = RuntimeEnvironment.getApplication()
        // An FTP server on this machine that takes the user name and refuses the password.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val out = socket.getOutputStream().writer()
                fun reply(line: String) = out.apply { write(line + "\r\n"); flush() }
                reply("220 ready")
                for (command in socket.getInputStream().bufferedReader().lineSequence()) {
                    reply(if (command.startsWith("USER")) "331 password" else if (command.startsWith("QUIT")) "221 bye" else "530 not logged in")
                    if (command.startsWith("QUIT")) break
                }
            }
        }
        val intent = Intent(app, DMCService::class.java)
            .putExtra(DmcServiceClient.EXTRA_PATH, File(app.filesDir, DmcServiceClient.DMC_PATH).path)
            .putExtra(DMCService.SERVER, "127.0.0.1,127.0.0.1,user,secret,${server.localPort}")
        val controller = Robolectric.buildService(DMCService::class.java, intent).create()
        controller.get().onStartCommand(intent, 0, 1)
        val log = File(LogPaths.LOG_PATH, "device_20250101000000_FXXXX.csv").apply { writeText("TIME,LAT,LNG\r\n") }

        LogUploadMsg(controller.get(), log).run()

        assertTrue(File(LogPaths.UPLOAD_PATH, log.name).exists())
        server.close()
        controller.destroy()
    }
}
