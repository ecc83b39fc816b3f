/*
 * Maps LocationTarget to and from the lowercase JSON strings it is exchanged as. It acts as both
 * serializer and deserializer, so one instance can be registered with Gson for both directions.
 */
package com.kakao.t.library.locationsearch.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LocationTargetAdapter : JsonSerializer<LocationTarget>, JsonDeserializer<LocationTarget> {
    override fun deserialize(src: JsonElement, typeOfSrc: Type, context: JsonDeserializationContext): LocationTarget {
        // Both "stop" and "waypoint" read as STOP, but STOP is always written as "stop", so
        // "waypoint" does not survive a round trip. Any other string throws IllegalStateException.
        // asString also throws for objects or arrays.
        return when (src.asString) {
            "origin" -> LocationTarget.ORIGIN
            "destination" -> LocationTarget.DESTINATION
            "stop", "waypoint" -> LocationTarget.STOP
            "favorite" -> LocationTarget.FAVORITE
            "return_address" -> LocationTarget.RETURN_ADDRESS
            else -> error("Unknown type: $src")
        }
    }

    /**
     * This when has no else branch, so it compiles only while it covers every LocationTarget
     * value. A new value needs a string here and a matching case in deserialize.
     */
    override fun serialize(src: LocationTarget, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(
                    when (src) {
                        LocationTarget.ORIGIN -> "origin"
                        LocationTarget.DESTINATION -> "destination"
                        LocationTarget.STOP -> "stop"
                        LocationTarget.FAVORITE -> "favorite"
                        LocationTarget.RETURN_ADDRESS -> "return_address"
                    })
}
