/*
 * Adds headers to each OkHttp request. Providers are held in a set ordered by header name. On each
 * request, every provider's suspend getValue runs in turn, and a non-null result sets that header
 * before the request proceeds.
 */
package headers

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor (headerProviders: Set<HeaderProvider>) : Interceptor {

    /**
     * Because the comparator uses only the name, two providers with the same name count as equal.
     * The first one added is kept and any later one is ignored.
     */
    private val providers = sortedSetOf<HeaderProvider>(
            comparator = Comparator { o1, o2 -> o1.name.compareTo(o2.name) }
    ).apply {
        addAll(headerProviders)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        providers.sortedBy { it.name }
                .forEach { provider ->
                    val value = runBlocking { provider.getValue(request) }
                    if (value != null) {
                        // header() replaces any value of the same name that the request already
                        // had.
                        builder.header(provider.name, value)
                    }
                }
        return chain.proceed(builder.build())
    }

    fun setExtraHeaderProviders(extraHeaders: List<HeaderProvider>) {
        // An extra provider whose name is already present is not added.
        providers.addAll(extraHeaders)
    }

}
