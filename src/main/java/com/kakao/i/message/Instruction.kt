/*
 * Message whose body is a map, built directly or from a JSON string, with an empty map used when
 * that string parses to null; getBody returns the body in a caller-chosen form.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import app.launch.fromJson
import app.launch.isAssignable
import app.launch.toJson
import app.launch.toMap
import timber.log.Timber

@Keep
class Instruction(header: Header, body: Map<String, Any>) : Message(header, body) {

    constructor(header: Header, bodyJsonString: String) : this(header, bodyJsonString.toMap() ?: emptyMap())

    /**
     * Map-compatible types get bodyAsMap, String-compatible ones get the body re-encoded as JSON,
     * and others are parsed from body and logged; a null parse throws.
     */
    fun <T : Any> getBody(paramType: Class<T>): T {
        return when {
            Map::class.java.isAssignable(paramType) -> {
                @Suppress("UNCHECKED_CAST")
                bodyAsMap as T
            }
            String::class.java.isAssignable(paramType) -> {
                @Suppress("UNCHECKED_CAST")
                (body.toJson() as T)
            }
            else -> {
                super.body.fromJson<T>(paramType)!!.apply {
                    Timber.tag("InstructionBody").d(this.toString())
                }
            }
        }
    }
}
