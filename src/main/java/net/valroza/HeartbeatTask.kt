/*
 * Timer task that sends one heartbeat for its client, then drops itself if it is still the pending
 * keepalive.
 */
package net.valroza

import java.util.TimerTask

class HeartbeatTask(private val owner: TcpClient) : TimerTask() {
    override fun run() {
        cancel()
        TcpClient.sendHeartbeat(owner)
        synchronized(owner) {
            if (owner.keepAliveTask === this) owner.keepAliveTask = null
        }
    }
}
