/*
 * Models an outgoing request: event, the state list and the service block are serialized, while
 * the @Transient flags, request id and audio route stay out of the JSON and only appear in
 * toString.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.kakao.i.service.Inflow
import com.google.gson.annotations.SerializedName

@Keep
class RequestBody @JvmOverloads constructor(
    @SerializedName("event") val event: Event,
    @Transient val isSkippable: Boolean = false,
    @Transient val isTrace: Boolean = false
) {
    @Transient var httpRequestId: String? = null
    /**
     * Serialized as one "state" array in the order addState was called; clearStates empties it.
     */
    @SerializedName("state") private val states = mutableListOf<BodyMarker>()
    @SerializedName("service") private val service = Service()
    @Transient var audioRoute: Inflow = Inflow.builtIn

    fun addState(state: BodyMarker) {
        states.add(state)
    }

    fun clearStates() {
        states.clear()
    }

    /**
     * Holds no copy of its own: it reads and writes event.header directly, so it always matches
     * the header.
     */
    var dialogRequestId: String?
        get() = event.header.dialogRequestId
        set(dialogRequestId) {
            event.header.dialogRequestId = dialogRequestId
        }

    fun setServiceCapabilities(capabilities: Array<Capability>) {
        service.capabilities = capabilities
    }

    fun setServiceKey(serviceKey: String?) {
        service.serviceKey = serviceKey
    }

    override fun toString(): String {
        return "RequestBody(event=$event, isSkippable=$isSkippable, isTrace=$isTrace, states=$states, service=$service, httpRequestId=$httpRequestId, audioRoute=$audioRoute)"
    }
}
