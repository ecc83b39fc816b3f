/*
 * An empty, read-only list, so code that installs these extra interceptors adds none.
 */
package network.logging

import okhttp3.Interceptor

val extraNetworkLoggingInterceptors: List<Interceptor> = listOf()
