package com.brisavik.navi.drive.sdk.common.dlc

import android.os.Environment
import com.sun.net.httpserver.HttpServer
import dlc.DlcPathInfoProvider
import dlc.DlcType
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

// The job is a sound or car-icon content download, as DlcPurchaser asks for it.
@RunWith(RobolectricTestRunner::class)
class DlcDownloaderTest {

    private val body = "voice pack content".toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            // Length 0 makes the server send the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.write(body)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        stopKoin()
    }

    @Test
    fun aContentSentChunkedIsStoredWhole() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val provider = DlcPathInfoProvider(RuntimeEnvironment.getApplication().filesDir.path + "/")

        val path = DlcDownloader(provider).downloadDlc(DlcType.SOUND, "voice1", "http://127.0.0.1:${server.address.port}/voice1")

        assertEquals(String(body), File(path).readText())
    }
}
