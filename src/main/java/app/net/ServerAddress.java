/*
 * Immutable host and port pair, fixed at construction and exposed only through getters.
 */
package app.net;

import androidx.annotation.NonNull;

public final class ServerAddress {

	private final String host;

	private final int port;

	public ServerAddress(@NonNull String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

}
