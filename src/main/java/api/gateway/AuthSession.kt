/*
 * Holds the gateway session: the auth token, the service id and the current trans, user, drive and
 * route ids. setAuth builds a new GatewayApiProvider, and invalidAuthToken clears it, so
 * gatewayApiProvider stays null until setAuth has run. Changing the trans or drive id also calls
 * Logger2.disposeIncomplteRequest, but changing the route or user id does not.
 */
package api.gateway

import qz.Logger2
import retrofit2.Retrofit
import java.util.concurrent.atomic.AtomicReference

class AuthSession {
    /*
     * Gateway API 명세서의 권한 헤더에 사용되는 accessToken -> autoToken
     * 위치, API 서비스, 연속 측위를 위해 AuthTokenInterceptor 가 해당 값을 헤더에 붙임
     */
    private val authToken = AtomicReference("")
    val currentAuthToken: String get() = authToken.get()
    private val transId = AtomicReference("")
    private val userId = AtomicReference("")
    private val driveId = AtomicReference("")
    private val routeId = AtomicReference("")

    private var currentServiceId: String = ""
    @Volatile
    var gatewayApiProvider: GatewayApiProvider? = null
    var authTokenValid: Triple<Boolean, String, String>? = null
    private var demoUrl:String? = null

    fun getRouteId() = routeId.get()

    fun getDriveId() = driveId.get()

    fun getTransId() = transId.get()

    fun getUserId() = userId.get()

    fun getCurrentServiceId() = currentServiceId

    fun setDemoUrl(url: String) {
        demoUrl = url
    }

    @Synchronized
    fun setAuth(authToken: String, appId: String, serviceId: String, isSanboxServer: Boolean) {
        this.authToken.set(authToken)
        // Joins the service id and the app id: serviceId "svc" with appId "app1" gives "svc-app1",
        // which AuthTokenInterceptor sends as x-service-id.
        currentServiceId = "$serviceId-$appId"
        authTokenValid = Triple(true, authToken, currentServiceId)
        // The provider gets its retrofit inside also, before it is stored in the volatile field,
        // so it is published with retrofit already set.
        gatewayApiProvider = GatewayApiProvider().also { provider ->
            demoUrl?.let { demoUrl ->
                provider.setDemourl(demoUrl)
            }
            provider.retrofit = provider.initRetrofit(this.authToken.get(), currentServiceId, isSanboxServer)
        }
    }

    fun setTransId(transId: String) {
        this.transId.set(transId)
        Logger2.disposeIncomplteRequest()
    }

    fun setRouteId(routeId: String) {
        this.routeId.set(routeId)
    }

    fun setDriveId(driveId: String) {
        this.driveId.set(driveId)
        Logger2.disposeIncomplteRequest()
    }

    fun invalidAuthToken() {
        gatewayApiProvider = null
        // The old token stays in authTokenValid and in currentAuthToken; only the provider and the
        // service id entry are cleared.
        authTokenValid = Triple(false, authToken.get(), "")
        Logger2.printInfo("GW01", "invalidAuthToken")
    }

    fun setUserId(userId: String) {
        this.userId.set(userId)
    }
}
