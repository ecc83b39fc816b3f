package app.network

import android.net.TrafficStats
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * TrafficStats 태깅을 적용한 SocketFactory.
 *
 * 소켓 생성 시 트래픽 태그를 설정하여 네트워크 통계 수집.
 */
public class TrafficStatsSocketFactory : SocketFactory() {
    /**
     * Captured once at construction; every socket comes from the default factory.
     */
    private val delegate: SocketFactory = getDefault()

    override fun createSocket(): Socket = delegate.createSocket().tagSocket()

    override fun createSocket(host: String?, port: Int): Socket = delegate.createSocket(host, port).tagSocket()

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(host, port, localHost, localPort).tagSocket()

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        delegate.createSocket(host, port).tagSocket()

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(address, port, localAddress, localPort).tagSocket()

    private fun Socket.tagSocket(): Socket {
        // Tags the socket itself; the calling thread's previous tag is restored afterwards.
        val previousTag = TrafficStats.getThreadStatsTag()
        TrafficStats.setThreadStatsTag(0xFF)
        try {
            // An unconnected socket gets its descriptor only on first use; reading an option
            // creates it, so the tag lands on this socket.
            reuseAddress
            TrafficStats.tagSocket(this)
        } finally {
            TrafficStats.setThreadStatsTag(previousTag)
        }
        return this
    }
}
