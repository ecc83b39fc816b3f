/*
 * Routes incoming IoT directives to handlers chosen by endpoint type, and builds and sends
 * outgoing IoT events. Callers register an IoTHandler for an endpoint type with the set operator.
 * Each @Handle method looks up the handler for the body's endpointType, and the safe call makes it
 * do nothing when no handler is registered. The @EventRequest overrides only forward their
 * arguments to a delegate built by TelteVio.newEventFactory. invoke passes the body that a lambda
 * builds to TelteVio.sendEvent. One handler map serves directive dispatch, state provision and
 * refresh, so every registration affects all three.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.message.BodyParam
import com.kakao.i.message.Division
import com.kakao.i.message.EventRequest
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.RequestBody
import com.kakao.i.message.StateProvide
import timber.log.Timber

@Division(value = "IoT", version = "1.0")
@Keep
object IoT : IoTEventSpec {
    /**
     * Built from the IoTEventSpec interface; each event override below returns whatever this
     * delegate returns for the same arguments.
     */
    private val delegate = TelteVio.newEventFactory(IoTEventSpec::class.java)
    /**
     * Keyed by endpoint type. mutableMapOf keeps insertion order, so handlers registered first
     * contribute their endpoints first in DeviceState.
     */
    private val handlers = mutableMapOf<String, IoTHandler>()

    private val logger get() = Timber.tag("IoT")

    /**
     * Registering a second handler under the same type replaces the first one.
     */
    operator fun set(type: String, interfaceHandler: IoTHandler) {
        handlers[type] = interfaceHandler
    }

    @Handle("Discover")
    private fun onDiscover(body: DiscoverBody) {
        handlers[body.endpointType]?.discover(body)
    }

    @Handle("ProceedDiscovery")
    private fun onProceedDiscovery(
        header: Header,
        body: ProceedDiscoveryBody
    ) {
        handlers[body.endpointType]?.proceedDiscovery(body)
    }

    @StateProvide("DeviceState")
    private fun provideState(): DeviceState {
        // Concatenates the endpoints of every registered handler, asking each one afresh on every
        // state request; with no handlers the state holds an empty list.
        return DeviceState(handlers.flatMapTo(mutableListOf()) { it.value.listEndpoints() })
    }

    @Handle("RefreshDeviceState")
    private fun onRefreshDeviceState(body: RefreshDeviceStateBody) {
        // Answers the refresh with a DeviceStateRefreshed event that echoes the request token and
        // is sent through invoke.
        invoke {
            // Example: the handler for type "light" lists A and B. A request point of type "light"
            // with id "B" yields [B], with a null or empty id it yields [A, B], and with id "C" it
            // yields nothing. A point of a type with no handler also adds nothing.
            DeviceStateRefreshed(body.token, body.endpoints.flatMap { point ->
                // A non-empty endpoint id narrows the handler's endpoints to the matching one
                handlers[point.endpointType]?.listEndpoints()
                    ?.run { if (!point.endpointId.isNullOrEmpty()) firstOrNull { it.endpointId == point.endpointId }?.run(::listOf) else this }
                    ?: listOf()
            })
        }
    }

    @Handle("Execute")
    private fun onExecute(header: Header, body: ExecuteBody) {
        // Unlike discover and destroy, execute also receives the directive header.
        handlers[body.endpointType]?.execute(header, body)
    }

    @Handle("Destroy")
    private fun onDestroy(body: DestroyBody) {
        handlers[body.endpointType]?.destroy(body)
    }

    /**
     * Failure events carry an ErrorCode and an optional message on top of the endpoint fields.
     * Here endpointId may be null, while Destroyed requires it.
     */
    @EventRequest(name = "DestroyFailed", namespace = "IoT")
    override fun DestroyFailed(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String?
    ) = delegate.DestroyFailed(token, endpointId, endpointType, endpointSubtype, code, message)

    @EventRequest(name = "Destroyed", namespace = "IoT")
    override fun Destroyed(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ) = delegate.Destroyed(token, endpointId, endpointType, endpointSubtype)

    @EventRequest(name = "DeviceStateRefreshed", namespace = "IoT")
    override fun DeviceStateRefreshed(@BodyParam("token") token: String?, @BodyParam("devices") endpoints: List<EndPoint>) =
        delegate.DeviceStateRefreshed(token, endpoints)

    @EventRequest(name = "Discovered", namespace = "IoT")
    override fun Discovered(
        @BodyParam("token") token: String?,
        @BodyParam("endpoints") endpoints: List<EndPoint>,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ) = delegate.Discovered(token, endpoints, endpointType, endpointSubtype)

    @EventRequest(name = "DiscoveryRequested", namespace = "IoT")
    override fun DiscoveryRequested(
        @BodyParam("token") token: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ) = delegate.DiscoveryRequested(token, endpointType, endpointSubtype)

    @EventRequest(name = "ExecuteFailed", namespace = "IoT")
    override fun ExecuteFailed(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String?
    ) = delegate.ExecuteFailed(token, endpointId, endpointType, endpointSubtype, code, message)

    @EventRequest(name = "ExecuteSucceeded", namespace = "IoT")
    override fun ExecuteSucceeded(
        @BodyParam("token") token: String?,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ) = delegate.ExecuteSucceeded(token, endpointId, endpointType, endpointSubtype)

    /**
     * The only event here with no token; it reports events for an endpoint rather than answering a
     * request.
     */
    @EventRequest(name = "Notified", namespace = "IoT")
    override fun Notified(
        @BodyParam("endpointId") endpointId: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("events") events: List<Event>
    ) = delegate.Notified(endpointId, endpointType, endpointSubtype, events)

    /**
     * The provider runs with IoT as its receiver, so a caller can write IoT { Destroyed(...) } and
     * the resulting body is sent straight away.
     */
    operator fun invoke(provider: IoT.() -> RequestBody) {
        TelteVio.sendEvent(provider(this))
    }

    /**
     * listEndpoints feeds both DeviceState and RefreshDeviceState, while the other callbacks
     * receive the directive body as it arrived.
     */
    interface IoTHandler {
        fun discover(body: DiscoverBody)
        fun proceedDiscovery(body: ProceedDiscoveryBody)
        fun listEndpoints(): List<EndPoint>
        fun execute(header: Header, body: ExecuteBody)
        fun destroy(body: DestroyBody)
    }
}
