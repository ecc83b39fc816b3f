/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: it caches and decrypts nothing. Each request that
 * CacheServer.buildProxyUrl pointed here is answered with a redirect to the original stream
 * (http://_host:_port/path, less the _host, _port and _c parameters the proxy URL added), so the
 * player fetches the stream itself.
 */
package com.brametro.melon.mcache;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.QueryStringEncoder;

import java.util.List;
import java.util.Map;

final class ProxyChannelInitializer extends ChannelInitializer<SocketChannel> {

    @Override
    protected void initChannel(SocketChannel ch) {
        ProxyServer.getInstance().add(ch);
        ch.pipeline()
                .addLast(new HttpServerCodec())
                .addLast(new HttpObjectAggregator(64 * 1024))
                .addLast(new RedirectHandler());
    }

    /** Builds the original stream URL from a proxy URL's path and query; null without _host. */
    static String originalUrl(String uri) {
        QueryStringDecoder decoder = new QueryStringDecoder(uri);
        Map<String, List<String>> params = decoder.parameters();
        List<String> host = params.get("_host");
        if (host == null || host.isEmpty()) {
            return null;
        }
        List<String> port = params.get("_port");
        String authority = host.get(0) + (port == null || port.isEmpty() || "80".equals(port.get(0)) ? "" : ":" + port.get(0));
        QueryStringEncoder encoder = new QueryStringEncoder("http://" + authority + decoder.path());
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            if (entry.getKey().equals("_host") || entry.getKey().equals("_port") || entry.getKey().equals("_c")) {
                continue;
            }
            for (String value : entry.getValue()) {
                encoder.addParam(entry.getKey(), value);
            }
        }
        return encoder.toString();
    }

    private static final class RedirectHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            // The server turns AUTO_READ off, so each read is asked for.
            ctx.read();
            super.channelActive(ctx);
        }

        @Override
        public void channelReadComplete(ChannelHandlerContext ctx) {
            ctx.read();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            String location = originalUrl(request.uri());
            FullHttpResponse response;
            if (location == null) {
                response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_REQUEST, Unpooled.EMPTY_BUFFER);
            } else {
                response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FOUND, Unpooled.EMPTY_BUFFER);
                response.headers().set(HttpHeaderNames.LOCATION, location);
            }
            response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, 0);
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
