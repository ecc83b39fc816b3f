package com.brametro.melon.mcache;

import android.text.TextUtils;

import com.brametro.melon.mcache.error.NetworkError;
import com.brametro.melon.mcache.error.OtherError;
import com.brametro.melon.mcache.error.ParamError;
import com.brametro.melon.mcache.error.StreamIOError;
import com.brametro.melon.mcache.util.Logger2;
import com.brametro.melon.mcache.util.PortUtils;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.NetUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class CacheServer {
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Replaced in stop rather than reused, because a CountDownLatch cannot be reset once it
     * reaches zero.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    private String address = null;

    private EventLoopGroup bossGroup = null;

    private EventLoopGroup workerGroup = null;

    public String buildProxyUrl(String url, String packageName) throws NetworkError.HostError, ParamError.IllegalArgumentError {
        if (isCacheUrl(url)) {
            int idx = url.indexOf("/smartstream");
            if (idx < 0) {
                idx = url.indexOf("/prestream");
            }
            if (idx >= 0) {
                String urlString = url.substring(9, idx);
                int port = 80;
                int pos = urlString.indexOf(':');
                // A colon at index 0 is not taken as a port separator; a non-numeric port makes
                // parseInt throw NumberFormatException. Without a colon the port stays 80.
                if (pos > 0) {
                    port = Integer.parseInt(urlString.substring(pos + 1));
                    urlString = urlString.substring(0, pos);
                }
                String pathAndQuery = url.substring(idx);
                if (TextUtils.isEmpty(this.address)) {
                    throw new NetworkError.HostError("CacheServer", "Could not get host address.");
                }
                return (new StringBuilder(url.length() + 64))
                        .append("http://")
                        .append(this.address)
                        .append(pathAndQuery)
                        .append("&_host=")
                        .append(urlString)
                        .append("&_port=")
                        .append(port)
                        .append("&_c=")
                        .append(packageName)
                        .toString();
            }

            String msg = "Can not support the path.\n" + url;
            throw new ParamError.IllegalArgumentError("CacheServer", msg);
        }

        // Reports the scheme before "://". A URL without it is reported whole.
        int pos = url.indexOf("://");
        String msg = (new StringBuilder(pos < 0 ? url : url.substring(0, pos))).append(" not supported protocol.").toString();
        throw new ParamError.IllegalArgumentError("CacheServer", msg);
    }

    public void stop() {
        // Only the call that flips running from true to false tears down, so repeated stops do
        // nothing.
        if (this.running.compareAndSet(true, false)) {
            ProxyServer proxyServer = ProxyServer.getInstance();
            if (proxyServer != null) {
                try {
                    proxyServer.shutdown();
                } catch (StreamIOError e) {
                    Logger2.error("CacheServer", e.toString());
                }
            }

            if (this.bossGroup != null) {
                this.bossGroup.shutdownGracefully();
            }

            if (this.workerGroup != null) {
                this.workerGroup.shutdownGracefully();
            }

            // Clearing address makes buildProxyUrl throw HostError until the next successful
            // start.
            this.address = null;
            this.readyLatch = new CountDownLatch(1);

            Logger2.info("CacheServer", "Close cache server");
        }
    }

    /**
     * Returns the running flag; if it is set but the socket is not yet bound, it first waits up to
     * 100 ms for start to finish. An interrupt during the wait is ignored.
     */
    public boolean isRunning2() {
        boolean isRunning = this.running.get();
        long readyCount = this.readyLatch.getCount();
        if (isRunning && readyCount > 0L) {
            try {
                Logger2.debug("CacheServer", "isRunning() - Waiting to start server.");
                this.readyLatch.await(100L, TimeUnit.MILLISECONDS);
                isRunning = true;
            } catch (InterruptedException e) {
            }
        }

        return isRunning;
    }

    public void start() throws NetworkError.PortError, ParamError.IllegalStateError {
        Logger2.info("CacheServer", "Start cache server");
        String cacheDir = RouteLink.getCacheDirectory();
        long cacheSize = RouteLink.getCacheSize();
        // A second start while running does nothing, without rechecking the cache settings.
        if (this.running.compareAndSet(false, true)) {
            if (cacheDir != null && cacheSize >= 0L) {
                String useDebugFile = cacheDir + "/" + "melon.debug";
                File debugFile = new File(useDebugFile);

                // A file named melon.debug in the cache directory turns on debug mode, verbose
                // logging and log level 0.
                if (debugFile.exists()) {
                    RouteLink.setDebugMode(true);
                    RouteLink.setVerboseLogging(true);
                    RouteLink.setLogLevel(0);
                }

                this.bossGroup = new NioEventLoopGroup(1);
                this.workerGroup = new NioEventLoopGroup(1);

                int port = PortUtils.getAvailablePort();
                ServerBootstrap b = new ServerBootstrap();

                try {
                    // AUTO_READ is off, so accepted channels read only when a handler asks; sync
                    // blocks until the bind completes or fails.
                    b.group(this.bossGroup, this.workerGroup)
                            .channel(NioServerSocketChannel.class)
                            .childHandler(new ProxyChannelInitializer())
                            .childOption(ChannelOption.AUTO_READ, Boolean.FALSE)
                            .bind(port)
                            .sync()
                            .channel();

                    // Built from the IPv4 loopback address, so the proxy is reached only from the
                    // same device.
                    this.address = NetUtil.LOCALHOST4.getHostAddress() + ":" + port;
                    // Releases any isRunning2 caller waiting for the bind.
                    this.readyLatch.countDown();

                    Logger2.info("CacheServer", "Internal proxy server listens on " + this.address);
                } catch (InterruptedException ex) {
                    Exception e = ex;
                    String msg = "start - Can't start the proxy server: " + e.getMessage();
                    new NetworkError.OperationStartError("CacheServer", msg);
                    // stop resets running, address and the latch, so start may be tried again.
                    this.stop();
                } catch (Exception ex) {
                    Exception e = ex;
                    new OtherError("CacheServer", "start - Can't start the proxy server: " + e.toString());
                    this.stop();
                }
                return;
            }

            // Reached when the cache directory is null or the size is negative; running has
            // already been set to true here.
            String msg = "start - The cache settings are invalid.[cache directory: " + cacheDir + ", cache size: " + cacheSize + "]";
            throw new ParamError.IllegalStateError("CacheServer", msg);
        }
    }

    public boolean isCacheUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("mcache://");
        }
    }
}
