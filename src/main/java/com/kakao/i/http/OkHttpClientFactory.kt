/*
 * Builds OkHttp client builders whose TLS trust depends on the calling app. createClientBuilder
 * checks the package name: one package gets a default builder, and every other package gets a
 * builder that trusts only the certificates bundled in assets. In the second path, each asset is
 * parsed into an in-memory key store. A trust manager and a TLS context are then built from that
 * store, and the context's socket factory is wrapped in PinnedSocketFactory. Any exception during
 * this setup reaches the caller as an Error, not an Exception.
 */
package com.kakao.i.http

import android.content.Context
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import timber.log.Timber

object OkHttpClientFactory {

	// Delegates to the pinned factory and disables read timeout and Nagle's algorithm on every socket
	private class PinnedSocketFactory(private var delegate: SSLSocketFactory) : SSLSocketFactory() {

		override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

		override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

		override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
			configureSocket(delegate.createSocket(s, host, port, autoClose))

		override fun createSocket(host: String, port: Int): Socket =
			configureSocket(delegate.createSocket(host, port))

		override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
			configureSocket(delegate.createSocket(host, port, localHost, localPort))

		override fun createSocket(host: InetAddress, port: Int): Socket =
			configureSocket(delegate.createSocket(host, port))

		override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
			configureSocket(delegate.createSocket(address, port, localAddress, localPort))

		/**
		 * Every createSocket overload passes through here, so each socket the client opens gets
		 * the same settings.
		 */
		private fun configureSocket(socket: Socket) = socket.apply {
			soTimeout = 0
			tcpNoDelay = true
		}

	}

	/**
	 * Each asset must exist and parse as X.509, or opening the client fails. The list order fixes
	 * the aliases, from ca0 for the first entry to ca6 for the last.
	 */
	private val certificateAssets = listOf(
		"sdk/digicert_G2.cer",
		"sdk/verisign_G5.cer",
		"sdk/digicert_CA.der",
		"sdk/aaa_CS.der",
		"sdk/usertrust_RSA.der",
		"sdk/DigiCertTLSRSA4096RootG5.crt.der",
		"sdk/DigiCertTLSECCP384RootG5.crt.der"
	)

	private fun createPlainClientBuilder(): OkHttpClient.Builder {
		Timber.tag(OkHttpClientFactory::class.java.name).d("Create client builder")
		return OkHttpClient.Builder()
	}

	private fun createPinnedClientBuilder(context: Context): OkHttpClient.Builder {
		Timber.tag(OkHttpClientFactory::class.java.name).d("Create pinned client builder")

		val certificateFactory = CertificateFactory.getInstance("X.509")
		val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).also {
			// Loading with null creates an empty store, and a store must be loaded before
			// setCertificateEntry accepts entries.
			it.load(null, null)
		}
		certificateAssets.forEachIndexed { index, asset ->
			val caCert = context.assets.open(asset).buffered().use { bufferedInputStream ->
				certificateFactory.generateCertificate(bufferedInputStream)
			}
			// Aliases come from the list index, so they never collide.
			trustStore.setCertificateEntry("ca$index", caCert)
		}

		// The factory is initialised with only the bundled store, so the platform's default CAs
		// are not trusted.
		val trustManagerFactory = TrustManagerFactory.getInstance(
			TrustManagerFactory.getDefaultAlgorithm()
		)?.apply { init(trustStore) }
		val trustManagers = trustManagerFactory?.trustManagers
		// first() throws on an empty array, and that exception becomes an Error at the call site.
		val trustManager = trustManagers?.first() as X509TrustManager

		val sslContext = SSLContext.getInstance("TLS").apply {
			// Passing null key managers means no client certificate is sent, and a null random
			// source means the default is used.
			init(null, trustManagers, null)
		}

		// OkHttp takes the matching trust manager alongside the socket factory.
		return OkHttpClient.Builder().sslSocketFactory(PinnedSocketFactory(sslContext.socketFactory), trustManager)
	}

	@JvmStatic
	fun createClientBuilder(context: Context): OkHttpClient.Builder = try {
		when (context.packageName) {
			"com.kakao.i.speaker" -> createPlainClientBuilder()
			else -> createPinnedClientBuilder(context)
		}
	} catch (e: Exception) {
		// Wrapping the exception in Error means callers that catch only Exception will not handle
		// a setup failure.
		throw Error(e)
	}

}
