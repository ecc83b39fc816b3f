/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: a free local port for the cache server, asked of the system by binding port 0.
 */
package com.brametro.melon.mcache.util;

import com.brametro.melon.mcache.error.NetworkError;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public final class PortUtils {
    private PortUtils() {
    }

    public static int getAvailablePort() throws NetworkError.PortError {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new NetworkError.PortError("PortUtils", "No free port: " + e);
        }
    }
}
