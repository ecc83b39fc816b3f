/*
 * Callbacks from a TcpClient for disconnection and for received data, which may be null.
 */
package network.tcp

import net.valroza.TcpClient

interface TcpListener {
    fun tcpDisconnected(tcp: TcpClient)
    fun received(tcp: TcpClient, data: ByteArray?)
}
