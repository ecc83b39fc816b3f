/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: it keeps the connections that the cache server's
 * ProxyChannelInitializer accepted, so that CacheServer.stop can close them.
 */
package com.brametro.melon.mcache;

import com.brametro.melon.mcache.error.StreamIOError;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

public final class ProxyServer {
    private static final ProxyServer INSTANCE = new ProxyServer();

    private final ChannelGroup channels = new DefaultChannelGroup("mcache-proxy", GlobalEventExecutor.INSTANCE);

    private ProxyServer() {
    }

    public static ProxyServer getInstance() {
        return INSTANCE;
    }

    void add(Channel channel) {
        channels.add(channel);
    }

    public void shutdown() throws StreamIOError {
        try {
            channels.close().awaitUninterruptibly();
        } catch (RuntimeException e) {
            throw new StreamIOError("ProxyServer", "Can't close the proxy connections: " + e);
        }
    }
}
