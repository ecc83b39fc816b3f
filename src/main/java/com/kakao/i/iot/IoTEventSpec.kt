/*
 * Declares the IoT namespace events as annotated methods. @EventRequest names each event,
 * @BodyParam gives the body key for each argument, and every method returns a RequestBody. The
 * events report outcomes in pairs, Destroyed/DestroyFailed and ExecuteSucceeded/ExecuteFailed,
 * alongside DiscoveryRequested, Discovered, DeviceStateRefreshed and Notified. The failure events
 * add an ErrorCode and an optional message. All events except Notified take a token that defaults
 * to null, so callers can leave it out.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.BodyParam
import com.kakao.i.message.EventRequest
import com.kakao.i.message.RequestBody

@Keep
interface IoTEventSpec {

    /**
     * This is the only event whose endpointId is nullable with a null default. Because
     * endpointType after it has no default, a caller who skips token or endpointId must pass the
     * later arguments by name.
     */
    @EventRequest(namespace = "IoT", name = "DestroyFailed")
    fun DestroyFailed(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String? = null,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String? = null
    ): RequestBody

    @EventRequest(namespace = "IoT", name = "Destroyed")
    fun Destroyed(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    /**
     * The endpoints argument is written under the body key "devices", not "endpoints", and holds
     * full EndPoint entries.
     */
    @EventRequest(namespace = "IoT", name = "DeviceStateRefreshed")
    fun DeviceStateRefreshed(
        @BodyParam("token") token: String? = null,
        @BodyParam("devices") endpoints: List<EndPoint>
    ): RequestBody

    @EventRequest(namespace = "IoT", name = "Discovered")
    fun Discovered(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpoints") endpoints: List<EndPoint>,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    @EventRequest(namespace = "IoT", name = "DiscoveryRequested")
    fun DiscoveryRequested(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    @EventRequest(namespace = "IoT", name = "ExecuteFailed")
    fun ExecuteFailed(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("code") code: ErrorCode,
        @BodyParam("message") message: String? = null
    ): RequestBody

    @EventRequest(namespace = "IoT", name = "ExecuteSucceeded")
    fun ExecuteSucceeded(
        @BodyParam("token") token: String? = null,
        @BodyParam("endpointId") endpointId: String,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?
    ): RequestBody

    /**
     * Notified has no token, and its nullable endpointId has no default, so callers must pass null
     * explicitly.
     */
    @EventRequest(namespace = "IoT", name = "Notified")
    fun Notified(
        @BodyParam("endpointId") endpointId: String?,
        @BodyParam("endpointType") endpointType: String,
        @BodyParam("endpointSubtype") endpointSubtype: String?,
        @BodyParam("events") events: List<Event>
    ): RequestBody
}
