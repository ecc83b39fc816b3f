package net.daum.mf.common.net.impl;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP client for one request at a time: its timeouts and headers, the request (GET, HEAD or
 * a form POST), and the last answer's status, headers and body. newInstance gives the one built
 * on the Apache HTTP client.
 */
public abstract class AbstractWebClient {
    public static AbstractWebClient newInstance() {
        return new HttpClientWebClient();
    }

    public abstract int getConnectionTimeout();

    public abstract void setConnectionTimeout(int connectionTimeout);

    public abstract int getSocketTimeout();

    public abstract void setSocketTimeout(int socketTimeout);

    public abstract void setKeepAlive(boolean keepAlive);

    public abstract void setUserAgent(String userAgent);

    public abstract void addHeader(String name, String value);

    public abstract void setHeader(String name, String value);

    /** True when an answer came (whatever its status); the cookie header is sent when given. */
    public abstract boolean requestGetWithCookie(String url, String cookie);

    public abstract boolean requestHead(String url);

    /** Posts the form in the encoding given (UTF-8 for null). */
    public abstract boolean requestPost(String url, ArrayList<NameValuePair> params, String encoding);

    public abstract void cancel();

    public abstract InputStream openContentStream() throws IOException;

    public abstract String getContentString(String encoding);

    public abstract int getStatusCode();

    public abstract long getContentLength();

    public abstract Header[] getHeaders(String name);

    private static final class HttpClientWebClient extends AbstractWebClient {
        private int connectionTimeout = 15000;
        private int socketTimeout = 15000;
        private boolean keepAlive = true;
        private String userAgent;
        private final List<Header> requestHeaders = new ArrayList<>();

        private volatile HttpRequestBase currentRequest;
        private int statusCode;
        private Header[] responseHeaders = new Header[0];
        private byte[] content = new byte[0];

        @Override
        public int getConnectionTimeout() {
            return connectionTimeout;
        }

        @Override
        public void setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
        }

        @Override
        public int getSocketTimeout() {
            return socketTimeout;
        }

        @Override
        public void setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
        }

        @Override
        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        @Override
        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public void addHeader(String name, String value) {
            requestHeaders.add(new BasicHeader(name, value));
        }

        @Override
        public void setHeader(String name, String value) {
            for (int i = requestHeaders.size() - 1; i >= 0; i--) {
                if (requestHeaders.get(i).getName().equalsIgnoreCase(name)) requestHeaders.remove(i);
            }
            addHeader(name, value);
        }

        @Override
        public boolean requestGetWithCookie(String url, String cookie) {
            HttpGet get = new HttpGet(url);
            if (cookie != null) get.setHeader("Cookie", cookie);
            return execute(get);
        }

        @Override
        public boolean requestHead(String url) {
            return execute(new HttpHead(url));
        }

        @Override
        public boolean requestPost(String url, ArrayList<NameValuePair> params, String encoding) {
            HttpPost post = new HttpPost(url);
            try {
                post.setEntity(new UrlEncodedFormEntity(params, encoding != null ? encoding : "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return false;
            }
            return execute(post);
        }

        private boolean execute(HttpRequestBase request) {
            request.setConfig(RequestConfig.custom().setConnectTimeout(connectionTimeout).setSocketTimeout(socketTimeout).build());
            for (Header header : requestHeaders) request.addHeader(header);
            if (userAgent != null) request.setHeader("User-Agent", userAgent);
            request.setHeader("Connection", keepAlive ? "keep-alive" : "close");
            currentRequest = request;
            statusCode = 0;
            responseHeaders = new Header[0];
            content = new byte[0];
            CloseableHttpClient client = HttpClients.createDefault();
            try {
                CloseableHttpResponse response = client.execute(request);
                try {
                    read(response);
                } finally {
                    response.close();
                }
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                currentRequest = null;
                try {
                    client.close();
                } catch (IOException ignored) {
                    // The answer is read already.
                }
            }
        }

        private void read(HttpResponse response) throws IOException {
            statusCode = response.getStatusLine().getStatusCode();
            responseHeaders = response.getAllHeaders();
            HttpEntity entity = response.getEntity();
            content = entity != null ? EntityUtils.toByteArray(entity) : new byte[0];
        }

        @Override
        public void cancel() {
            HttpRequestBase request = currentRequest;
            if (request != null) request.abort();
        }

        @Override
        public InputStream openContentStream() {
            return new ByteArrayInputStream(content);
        }

        @Override
        public String getContentString(String encoding) {
            try {
                return new String(content, encoding);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public long getContentLength() {
            return content.length;
        }

        @Override
        public Header[] getHeaders(String name) {
            List<Header> matching = new ArrayList<>();
            for (Header header : responseHeaders) {
                if (header.getName().equalsIgnoreCase(name)) matching.add(header);
            }
            return matching.toArray(new Header[0]);
        }
    }
}
