package net.valroza

import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import network.tcp.TcpListener
import org.junit.Assert.assertTrue
import org.junit.Test

// The client is wired as ConnectionManager's start wires it: timer, selector, non-blocking channel, ReadLoop thread.
class TcpClientTest {

    @Test
    fun aConnectionTheServerClosesIsReportedAsDisconnected() {
        ServerSocketChannel.open().use { server ->
            server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
            val address = server.localAddress as InetSocketAddress
            val disconnected = CountDownLatch(1)
            val client = TcpClient(address.hostString, address.port)
            client.listener = object : TcpListener {
                override fun tcpDisconnected(tcp: TcpClient) = disconnected.countDown()
                override fun received(tcp: TcpClient, data: ByteArray?) {}
            }
            val timer = Timer()
            val reader: Thread
            synchronized(client) {
                client.timer = timer
                client.selector = Selector.open()
                client.channel = SocketChannel.open(InetSocketAddress(client.host, client.port)).apply {
                    configureBlocking(false)
                    register(client.selector, SelectionKey.OP_READ)
                }
                reader = thread { ReadLoop(client).invoke() }
                client.readerThread = reader
            }
            try {
                server.accept().close()
                assertTrue(disconnected.await(5, TimeUnit.SECONDS))
            } finally {
                reader.interrupt()
                reader.join(5000)
                timer.cancel()
            }
        }
    }
}
