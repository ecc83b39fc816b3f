/*
 * Converts Instant values to and from ISO offset date-time strings for Gson. Input may carry any
 * offset, and output is written in the device's default zone.
 */
package com.kakao.t.data.api.model.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class InstantAdapter : JsonSerializer<Instant>, JsonDeserializer<Instant> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Instant? {
        return json?.asString?.let {
            // Text that has no offset or does not match the format makes parse throw.
            ZonedDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
        }
    }

    override fun serialize(src: Instant?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // The output carries the local offset, so the same instant serializes differently on
        // devices in different zones.
        val formatted = src?.atZone(ZoneId.systemDefault())?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        return JsonPrimitive(formatted)
    }
}
