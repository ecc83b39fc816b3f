/*
 * Thin wrapper whose methods each forward to the single AbstractWebClient created in the
 * constructor. Request methods report success as a boolean, and the status, headers and body are
 * then read through the accessors.
 */
package net.daum.mf.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.daum.mf.common.net.impl.AbstractWebClient;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class WebClient {

	/**
	 * Public and non-final, so changing it alters the encoding the no-argument getContentString
	 * uses in every instance.
	 */
	public static String DEFAULT_CONTENTS_ENCODING = "utf-8";
	protected AbstractWebClient webClient;

	/**
	 * @brief WebClient 생성자
	 */
	public WebClient() {
		webClient = AbstractWebClient.newInstance();
	}

	public int getConnectionTimeout() {
		return webClient.getConnectionTimeout();
	}

	public void setConnectionTimeout(int connectionTimeout) {
		webClient.setConnectionTimeout(connectionTimeout);
	}

	public int getSocketTimeout() {
		return webClient.getSocketTimeout();
	}

	public void setSocketTimeout(int socketTimeout) {
		webClient.setSocketTimeout(socketTimeout);
	}

	public void setKeepAlive(boolean keepAlive) {
		webClient.setKeepAlive(keepAlive);
	}

	/**
	 * A plain GET is sent as a cookie request with a null cookie.
	 */
	public boolean requestGet(String url) {
		return webClient.requestGetWithCookie(url, null);
	}

	public boolean requestGetWithCookie(String url, String cookie) {
		return webClient.requestGetWithCookie(url, cookie);
	}

	public boolean requestHead(String url) {
		return webClient.requestHead(url);
	}

	public boolean requestPost(String url, ArrayList<NameValuePair> params, String encoding) {
		return webClient.requestPost(url, params, encoding);
	}

	/**
	 * Forwards a null encoding, leaving the choice of default to the underlying client.
	 */
	public boolean requestPost(String url, ArrayList<NameValuePair> params) {
		return webClient.requestPost(url, params, null);
	}

	public void cancel() {
		webClient.cancel();
	}

	public InputStream openContentStream() throws IOException {
		return webClient.openContentStream();
	}

	/**
	 * Decodes the body with DEFAULT_CONTENTS_ENCODING as it stands at the time of the call.
	 */
	public String getContentString() {
		return webClient.getContentString(DEFAULT_CONTENTS_ENCODING);
	}

	public String getContentString(String encoding) {
		return webClient.getContentString(encoding);
	}

	public int getStatusCode() {
		return webClient.getStatusCode();
	}

	public long getContentLength() {
		return webClient.getContentLength();
	}

	public void setUserAgent(String userAgent) {
		webClient.setUserAgent(userAgent);
	}

	public Header[] getHeaders(String name) {
		return webClient.getHeaders(name);
	}

	public void addHeader(String name, String value) {
		webClient.addHeader(name, value);
	}

	public void setHeader(String name, String value) {
		webClient.setHeader(name, value);
	}
}
