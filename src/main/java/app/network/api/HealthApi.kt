/*
 * Declares one bodiless GET. A non-2xx status throws from the suspend call.
 */
package app.network.api

import retrofit2.http.GET

interface HealthApi {
    @GET("/api/v1/health/status")
    suspend fun serverHealthCheck()
}
