/*
 * Pairs a request client with a replaceable, nullable coroutine Job.
 */
package app.download2

import app.http.RetrofitRequest2
import kotlinx.coroutines.Job

data class NetworkClientInfo(
    val client: RetrofitRequest2,
    var job: Job?,
)
