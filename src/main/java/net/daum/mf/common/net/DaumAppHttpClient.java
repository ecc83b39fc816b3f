package net.daum.mf.common.net;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpConnection;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.TokenIterator;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * An HttpClient whose connections are reused only as DaumAppConnectionReuseStrategy allows.
 */
public class DaumAppHttpClient extends DefaultHttpClient {

	@Override
	protected ConnectionReuseStrategy createConnectionReuseStrategy() {
		return new DaumAppConnectionReuseStrategy();
	}
	
	/**
	 * Stricter than the default strategy: HTTP/1.1 persistence is never assumed, and reuse needs
	 * an explicit keep-alive token.
	 */
	static class DaumAppConnectionReuseStrategy extends DefaultConnectionReuseStrategy {

		/* 
		 * Keeps the connection alive only when the response explicitly asks for it.
		 * @see org.apache.http.impl.DefaultConnectionReuseStrategy#keepAlive(org.apache.http.HttpResponse, org.apache.http.protocol.HttpContext)
		 */
		@Override
		public boolean keepAlive(final HttpResponse response, final HttpContext context) {
			if (response == null) {
				throw new IllegalArgumentException("HTTP response may not be null.");
			}
			if (context == null) {
				throw new IllegalArgumentException("HTTP context may not be null.");
			}

			// A connection that is already closed cannot be kept alive.
			final HttpConnection conn = (HttpConnection) context.getAttribute(ExecutionContext.HTTP_CONNECTION);
			if (conn != null && !conn.isOpen()) {
				return false;
			}
			// Check for a self-terminating entity. If the end of the entity will
			// be indicated by closing the connection, there is no keep-alive.
			final HttpEntity entity = response.getEntity();
			
			final ProtocolVersion ver = response.getStatusLine().getProtocolVersion();
			// A body of unknown length that is not chunked, or any body of unknown length over
			// HTTP/1.0, ends only when the connection closes, so the connection cannot be reused.
			if (entity != null && entity.getContentLength() < 0 && (!entity.isChunked() || ver.lessEquals(HttpVersion.HTTP_1_0))) {
				return false;
			}

			// Check for the "Connection" header. If that is absent, check for
			// the "Proxy-Connection" header. The latter is an unspecified and
			// broken but unfortunately common extension of HTTP.
			HeaderIterator hit = response.headerIterator(HTTP.CONN_DIRECTIVE);
			// Proxy-Connection is read only when there is no Connection header at all.
			if (!hit.hasNext()) {
				hit = response.headerIterator("Proxy-Connection");
			}

			// Without a connection header there is no keep-alive.
			if (!hit.hasNext())
				return false;

			try {
				final TokenIterator ti = createTokenIterator(hit);
				boolean keepalive = false;
				// "close" wins over "keep-alive" wherever it appears, so "keep-alive, close" gives
				// false.
				while (ti.hasNext()) {
					final String token = ti.nextToken();
					if (HTTP.CONN_CLOSE.equalsIgnoreCase(token)) {
						return false;
					} else if (HTTP.CONN_KEEP_ALIVE.equalsIgnoreCase(token)) {
						keepalive = true;
					}
				}
				if (keepalive) {
					//Return true only if keep alive the line is true 
					return true;
				}
			} catch (ParseException px) {
				//Return false when exception happens at parsing http response headers
				return false;
			}
			// Reached when the headers carry only other tokens, such as "Upgrade".
			return false;
		}
	}
}
