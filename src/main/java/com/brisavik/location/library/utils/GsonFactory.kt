/*
 * Builds a Gson that maps fields to snake_case JSON names, reads and writes Instant as ISO offset
 * date-time strings, and parses Uri from strings. Each get() call builds a fresh instance and
 * stores it in gson, so gson can only be read after get() has run once.
 */
package com.brisavik.location.library.utils

import android.annotation.SuppressLint
import android.net.Uri
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Suppresses Lint's API-level check for the java.time calls in this object.
 */
@SuppressLint("NewApi")
object GsonFactory {
    /**
     * Reading this before the first get() throws UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    /**
     * Only reading is registered for Uri, and json.asString expects a JSON string value.
     */
    val uriTypeAdapter: JsonDeserializer<Uri> = JsonDeserializer<Uri> { json, type, context ->
        deserializeUri(json, type, context)
    }

    private fun deserializeUri(json: JsonElement, type: Type, context: JsonDeserializationContext) =
        Uri.parse(json.asString)

    private val instantTypeAdapter = object : TypeAdapter<Instant>() {
        override fun write(out: JsonWriter, value: Instant?) {
            if (value != null) {
                // Formats in the device's default zone, so the written offset follows device
                // settings while the instant stays the same.
                out.value(value.atCurentZone().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            } else {
                out.nullValue()
            }
        }

        override fun read(reader: JsonReader): Instant? {
            // JSON null is consumed here because nextString() would throw on a NULL token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }

            // The string must carry an offset or parsing throws DateTimeParseException, and any
            // offset converts back to the same instant.
            return ZonedDateTime
                .parse(reader.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .toInstant()
        }
    }

    fun Instant.atCurentZone(): ZonedDateTime = this
        .atZone(ZoneId.systemDefault())

    fun get(): Gson {
        // The naming policy maps a property such as routePoints to the JSON key route_points.
        gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Instant::class.java, instantTypeAdapter)
            .registerTypeAdapter(Uri::class.java, uriTypeAdapter)
            .create()
        return gson
    }
}
