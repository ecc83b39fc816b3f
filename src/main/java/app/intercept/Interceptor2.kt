package app.intercept

import coil.size.Size as Size2
import coil.request.ImageRequest
import coil.request.ImageResult

interface Interceptor2 {

    suspend fun intercept(chain: Chain): ImageResult

    interface Chain {
        val request: ImageRequest
        val size: Size2

        fun withRequest(request: ImageRequest) : Chain

        fun withSize(size: Size2) : Chain

        /**
         * The request is passed in, so an interceptor can hand a changed request onward.
         */
        suspend fun proceed(request: ImageRequest): ImageResult
    }
}
