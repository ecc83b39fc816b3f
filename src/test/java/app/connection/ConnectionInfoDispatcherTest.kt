package app.connection

import app.connection2.ConnectionManager
import app.error2.ErrorDetails
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The connection's info request hands the gateway's reply to this dispatcher, which fills the session.
@RunWith(RobolectricTestRunner::class)
class ConnectionInfoDispatcherTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aReplyWithoutServerInfoEndsInTheErrorCallback() {
        val result = CompletableFuture<ErrorDetails?>()
        ConnectionInfoDispatcher(ConnectionManager()) { result.complete(it) }("{}".toByteArray(), null)
        assertNotNull(result.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun everyRoadTypeInTheReplyIsSetInTheLoggingMask() {
        val session = ConnectionManager()
        val result = CompletableFuture<ErrorDetails?>()
        val reply = """{"conn_server_info":{"connect":true,"host":"h","port":1,"interval":5,"road_list":[1,3]}}"""
        ConnectionInfoDispatcher(session) { result.complete(it) }(reply.toByteArray(), null)
        result.get(5, TimeUnit.SECONDS)
        assertEquals(0xA, session.roadTypeMask)
    }
}
