/*
 * Controller-side counterpart of the IoT router: it takes directives that report results for
 * endpoints named by a Target and emits events that request execute, destroy, state refresh or
 * notification subscription. Handlers are registered per endpoint type with set. Incoming bodies
 * are dispatched by endpointType, and types with no registered handler are ignored. The event
 * overrides only forward to a delegate built from IoTControllerEventSpec, and invoke sends the
 * body its provider returns through TelteVio.sendEvent.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.message.BodyParam
import com.kakao.i.message.Division
import com.kakao.i.message.EventRequest
import com.kakao.i.message.Handle
import com.kakao.i.message.RequestBody

@Division(value = "IoTController", version = "1.0")
@Keep
object IoTController : IoTControllerEventSpec {
    private val delegate = TelteVio.newEventFactory(IoTControllerEventSpec::class.java)
    /**
     * Keyed by endpoint type; a later registration for the same type replaces the earlier one.
     */
    private val handlers = mutableMapOf<String, IoTControllerHandler>()

    operator fun set(type: String, interfaceHandler: IoTControllerHandler) {
        handlers[type] = interfaceHandler
    }

    @Handle("HandleStateRefreshed")
    fun onHandleStateRefreshed(body: HandleStateRefreshedBody) {
        val target = body.target
        // Each device is dispatched separately by its own endpointType, so one body can reach
        // several handlers, all with the same target; devices with no registered handler are
        // skipped.
        body.devices.forEach {
            handlers[it.endpointType]?.stateRefreshed(target, it)
        }
    }

    /**
     * Every controller event names the Target it concerns, which the IoT events do not.
     */
    @EventRequest(name = "DestroyRequired", namespace = "IoTController")
    override fun DestroyRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ) = delegate.DestroyRequired(target, endpointId, endpointType, endpointSubtype)

    @EventRequest(name = "ExecuteRequired", namespace = "IoTController")
    override fun ExecuteRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("instructions") instructions: List<ExecuteBody.Instruction>
    ) = delegate.ExecuteRequired(target, endpointId, endpointType, endpointSubtype, instructions)

    /**
     * ttl is passed through unchanged under the "ttl" key.
     */
    @EventRequest(name = "NotificationSubscribed", namespace = "IoTController")
    override fun NotificationSubscribed(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("ttl") ttl: Long
    ) = delegate.NotificationSubscribed(target, endpointId, endpointType, endpointSubtype, ttl)

    @EventRequest(name = "NotificationUnsubscribed", namespace = "IoTController")
    override fun NotificationUnsubscribed(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ) = delegate.NotificationUnsubscribed(target, endpointId, endpointType, endpointSubtype)

    /**
     * The provider takes the controller as a plain argument rather than as a receiver, so the
     * lambda calls events on it, as in IoTController { it.DestroyRequired(...) }.
     */
    operator fun invoke(provider: (IoTController) -> RequestBody) {
        TelteVio.sendEvent(provider(this))
    }

    @Handle("HandleNotification")
    fun onHandleNotification(body: HandleNotificationBody) {
        // The handler receives only the endpoint id and the events; the body's target is not
        // passed on.
        handlers[body.endpointType]?.notified(body.endpointId, body.events)
    }

    @Handle("HandleDestroyed")
    fun onHandleDestroyed(body: HandleDestroyedBody) {
        handlers[body.endpointType]?.destroyed(body.target, body.endpointId)
    }

    @Handle("HandleDestroyFailed")
    fun onHandleDestroyFailed(body: HandleDestroyFailedBody) {
        // Only the code string reaches the handler, and the body's optional message is not
        // forwarded.
        handlers[body.endpointType]?.destroyFailed(body.target, body.endpointId, body.code)
    }

    @EventRequest(name = "RefreshStateRequired", namespace = "IoTController")
    override fun RefreshStateRequired(@BodyParam("target") target: Target, @BodyParam("endpoints") endpoints: List<SimpleEndPoint>) =
        delegate.RefreshStateRequired(target, endpoints)

    /**
     * Result callbacks. Each is invoked on the handler registered for the endpointType of the
     * incoming body or device.
     */
    interface IoTControllerHandler {

        fun stateRefreshed(target: Target, endpoint: EndPoint)

        fun destroyed(target: Target, endpointId: String)

        fun destroyFailed(target: Target, endpointId: String, code: String)

        fun notified(endpointId: String, events: List<Event>)

    }
}
