/*
 * TCP client that frames messages between 0x02 and 0x03 bytes over a SocketChannel. ReadLoop
 * passes readable keys to onReadable, which rebuilds frames across reads and posts each finished
 * one to the listener on the main thread. Each outgoing frame or heartbeat restarts a 15-second
 * keepalive that sends an empty frame. sendFrame, sendHeartbeat and disconnect lock on the client,
 * so writes and state changes do not interleave.
 */
package net.valroza

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import java.util.Timer
import java.util.TimerTask
import network.tcp.TcpListener

class TcpClient(@JvmField val host: String, @JvmField val port: Int) {
    @JvmField var channel: SocketChannel? = null
    @JvmField var selector: Selector? = null
    @JvmField var readerThread: Thread? = null
    @JvmField var listener: TcpListener? = null

    // Frame builder state
    @JvmField var frameBuffer: ArrayList<Byte>? = null

    // Keepalive
    @JvmField var timer: Timer? = null
    @JvmField var keepAliveTask: TimerTask? = null

    /**
     * State is cleared under the lock, but the listener is called outside it. The channel and
     * selector are closed by ReadLoop when it exits.
     */
    fun disconnect() {
        synchronized(this) {
            readerThread?.interrupt()
            readerThread = null
            frameBuffer = null
            keepAliveTask?.cancel(); keepAliveTask = null
            timer?.cancel(); timer = null
        }
        listener?.let { it.tcpDisconnected(this) }
    }

    fun onReadable(key: SelectionKey) {
        val sc = key.channel() as SocketChannel
        val buf = ByteBuffer.allocate(1024)
        try {
            // A negative count means end of stream, so the key is cancelled and the client
            // disconnects.
            if (sc.read(buf) < 0) {
                key.cancel()
                disconnect()
                return
            }
            buf.flip()
            val arr = buf.array().copyOf(buf.limit())
            for (b in arr) {
                when (b) {
                    // A new 0x02 discards any partial frame, and bytes that arrive while no frame
                    // is open are dropped.
                    0x02.toByte() -> { frameBuffer = ArrayList() }
                    0x03.toByte() -> {
                        val fb = frameBuffer ?: continue
                        // Only a non-empty frame with a listener set is copied and closed. For
                        // example, bytes 02 41 42 03 post the two-byte frame 41 42.
                        if (fb.isNotEmpty() && listener != null) {
                            val out = fb.toByteArray()
                            frameBuffer = null
                            // deliver on main thread
                            Handler(Looper.getMainLooper()).post { deliverFrame(this, out) }
                        }
                    }
                    else -> {
                        val fb = frameBuffer
                        fb?.add(b)
                    }
                }
            }
        } catch (e: IOException) {
            disconnect()
        } finally {
            buf.clear()
        }
    }

    fun sendFrame(aData: ByteArray) {
        synchronized(this) {
            val ch = channel
            if (ch == null || !ch.isConnected) return
            val buf = ByteBuffer.allocate(aData.size + 2)
            try {
                buf.clear()
                buf.put(0x02)
                buf.put(aData)
                buf.put(0x03)
                buf.flip()
                // write may send only part of the buffer, so it loops until all aData.size + 2
                // bytes are written.
                while (buf.hasRemaining()) ch.write(buf)
            } catch (e: IOException) {
                disconnect()
            } finally {
                buf.clear()
                // Each send restarts the keepalive, so the first heartbeat comes 15 s after the
                // latest frame. After a failed write, disconnect has already set timer to null, so
                // nothing is scheduled.
                keepAliveTask?.cancel()
                keepAliveTask = object : TimerTask() {
                    override fun run() {
                        cancel()
                        sendHeartbeat(this@TcpClient)
                        synchronized(this@TcpClient) {
                            // sendHeartbeat has usually replaced keepAliveTask by now. It still
                            // equals this only when no heartbeat could be sent.
                            if (keepAliveTask === this) keepAliveTask = null
                        }
                    }
                }
                timer?.schedule(keepAliveTask!!, 15000, 15000)
            }
        }
    }

    companion object {
        /**
         * Sends a keepalive (heartbeat) frame and schedules the next one.
         */
        @JvmStatic
        fun sendHeartbeat(client: TcpClient) {
            synchronized(client) {
                val ch = client.channel
                if (ch == null || !ch.isConnected) return
                val buf = ByteBuffer.allocate(2)
                try {
                    buf.clear()
                    buf.put(0x02)
                    buf.put(0x03)
                    buf.flip()
                    while (buf.hasRemaining()) ch.write(buf)
                } catch (e: IOException) {
                    client.disconnect()
                } finally {
                    buf.clear()
                    client.keepAliveTask?.cancel()
                    client.keepAliveTask = HeartbeatTask(client)
                    client.timer?.schedule(client.keepAliveTask!!, 15000, 15000)
                }
            }
        }

        @JvmStatic
        fun deliverFrame(client: TcpClient, packet: ByteArray) {
            client.listener?.received(client, packet)
        }
    }
}
