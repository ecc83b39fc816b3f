/*
 * Base for messages made of a header and a JSON body; the protected constructors turn a typed body
 * or a map into a JSON tree first. Each instance takes its meta info from a shared factory that
 * callers can replace.
 */
package com.kakao.i.message

import app.launch.toJsonTree
import app.launch.toMap
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

abstract class Message(
    @SerializedName("header") val header: Header,
    @SerializedName("body") val body: JsonElement
) {

    @SerializedName("meta")
    var metaInfo: MetaInfo = metaInfoFactory()
        @Synchronized get
        private set

    /**
     * Falls back to an empty map when toMap gives null.
     */
    val bodyAsMap: Map<String, Any>
        get() = body.toMap() ?: emptyMap()

    protected constructor(header: Header, body: Body) : this(header, body.toJsonTree())
    protected constructor(header: Header, body: Map<String, Any?>) : this(header, body.toJsonTree())

    override fun toString() = "Message(header=$header, body=$body, metaInfo=$metaInfo)"

    companion object {
        private var metaInfoFactory: () -> MetaInfo = { MetaInfo() }

        fun setMetaInfoFactory(metaInfoFactory: () -> MetaInfo) {
            Message.metaInfoFactory = metaInfoFactory
        }
    }
}
