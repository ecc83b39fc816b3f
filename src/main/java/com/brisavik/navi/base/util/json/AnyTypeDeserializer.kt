/*
 * Gson deserializer that turns a JSON tree into plain Kotlin values by recursing through
 * parseJsonElement. Objects become mutable maps, arrays become mutable lists, and primitives
 * become Boolean, String, Long or Double. deserialize casts the result to a map, so only a JSON
 * object or JSON null root is accepted.
 */
package com.brisavik.navi.base.util.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AnyTypeDeserializer : JsonDeserializer<Map<*, *>> {

    private fun parseJsonElement(input: JsonElement): Any? {
        // JsonNull, and anything not matched, becomes null, so null members stay in the map as
        // keys with null values.
        return when {
            input.isJsonArray -> {
                val list = mutableListOf<Any?>()
                for (element in input.asJsonArray) {
                    list.add(parseJsonElement(element))
                }
                list
            }
            input.isJsonObject -> {
                val map = mutableMapOf<String, Any?>()
                // mutableMapOf returns a LinkedHashMap, so keys keep the order of Gson's entry
                // set.
                for ((key, value) in input.asJsonObject.entrySet()) {
                    map[key] = parseJsonElement(value)
                }
                map
            }
            input.isJsonPrimitive -> {
                val thisElement = input.asJsonPrimitive

                when {
                    thisElement.isBoolean -> {
                        thisElement.asBoolean
                    }
                    thisElement.isString -> {
                        thisElement.asString
                    }
                    thisElement.isNumber -> {
                        // The raw text picks the type: "3" becomes Long 3 and "3.0" becomes Double
                        // 3.0.
                        val number = thisElement.asString
                        if (number.contains('.')) thisElement.asDouble else thisElement.asLong
                    }
                    else -> null
                }
            }
            else -> null
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<*, *>? {
        // A JSON null root returns null, and an array or primitive root fails this cast.
        return parseJsonElement(json) as Map<*, *>?
    }
}
