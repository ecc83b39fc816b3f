/*
 * Declares the IoTController events as an annotated interface. Each method's @EventRequest gives
 * the namespace and event name, each parameter's @BodyParam names the body key its argument fills,
 * and every method returns a RequestBody. Every event carries a Target. All events except
 * RefreshStateRequired address one endpoint by id, type and optional subtype.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.BodyParam
import com.kakao.i.message.EventRequest
import com.kakao.i.message.RequestBody

@Keep
interface IoTControllerEventSpec {

    @EventRequest(namespace = "IoTController", name = "DestroyRequired")
    fun DestroyRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    @EventRequest(namespace = "IoTController", name = "ExecuteRequired")
    fun ExecuteRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("instructions") instructions: List<ExecuteBody.Instruction>
    ): RequestBody

    @EventRequest(namespace = "IoTController", name = "NotificationSubscribed")
    fun NotificationSubscribed(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("ttl") ttl: Long
    ): RequestBody

    @EventRequest(namespace = "IoTController", name = "NotificationUnsubscribed")
    fun NotificationUnsubscribed(
        @BodyParam("target") target: Target,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    /**
     * Unlike the other events, this one names several endpoints at once as SimpleEndPoint entries
     * instead of a single endpointId.
     */
    @EventRequest(namespace = "IoTController", name = "RefreshStateRequired")
    fun RefreshStateRequired(
        @BodyParam("target") target: Target,
        @BodyParam("endpoints") endpoints: List<SimpleEndPoint>
    ): RequestBody
}
