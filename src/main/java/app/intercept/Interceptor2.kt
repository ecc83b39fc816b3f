/*
 * Declares a suspending interceptor for Coil image loads; each interceptor receives a chain
 * holding the current request and target size.
 */
package app.intercept

import coil.size.Size
import coil.request.ImageRequest
import coil.request.ImageResult

interface Interceptor2 {

    suspend fun intercept(chain: Chain): ImageResult

    interface Chain {
        val request: ImageRequest
        val size: Size

        fun withRequest(request: ImageRequest) : Chain

        fun withSize(size: Size) : Chain

        suspend fun proceed(request: ImageRequest): ImageResult
    }
}
