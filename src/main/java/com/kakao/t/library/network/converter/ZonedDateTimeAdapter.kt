/*
 * Gson adapter for ZonedDateTime that accepts several server formats on read and writes a UTC
 * string on write. deserialize tries a chain of parsers in order: ISO text through
 * IsoDateTimeParser, then a JSON object with nested dateTime, date, time and offset members, then
 * Gson's default Date parsing, and finally the text with Z appended when it has no zone indicator.
 * A failure at the last step is rethrown as JsonParseException.
 */
package com.kakao.t.library.network.converter

import app.util5.IsoDateTimeParser
import app.util5.toUTCString
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

class ZonedDateTimeAdapter : JsonSerializer<ZonedDateTime>,
    JsonDeserializer<ZonedDateTime> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ZonedDateTime {
        return try {
            // For a JSON object asString throws, so object-shaped values always reach the
            // fallbacks below.
            IsoDateTimeParser.parseWithDefaultZone(json.asString)
        } catch (e: Exception) {
            val jsonStr = json.toString()
            when {
                isWrappedDateTime(jsonStr) -> parseWrappedDateTime(json)
                else -> {
                    try {
                        // Gson's own Date parsing is tried on the raw JSON text, and the result is
                        // placed in the system default zone.
                        ZonedDateTime.ofInstant(
                            DateTimeUtils.toInstant(Gson().fromJson(json.toString(), Date::class.java)),
                            ZoneId.systemDefault()
                        )
                    } catch (e: Exception) {
                        try {
                            when {
                                // Only "Z" and "+" count as indicators. If either is present,
                                // appending Z would not help, so the original error is rethrown.
                                containsZoneIndicator(json.asString) -> throw JsonParseException(e)
                                else -> {
                                    Timber.e(
                                        e,
                                        "This is a data format that should not exist. Ask the server developer to fix it asap!!"
                                    )
                                    IsoDateTimeParser.parseWithDefaultZone(json.asString + "Z")
                                }
                            }
                        } catch (e: Exception) {
                            throw JsonParseException(e)
                        }
                    }
                }
            }
        }
    }

    override fun serialize(
        src: ZonedDateTime,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.toUTCString())
    }

    private fun containsZoneIndicator(
        dateStr: String
    ) = listOf("Z", "+").any { dateStr.contains(it) }

    private fun isWrappedDateTime(
        dateStr: String
    ) = Regex("^\\S+dateTime\\S+date\\S+time\\S+offset\\S+$").matches(dateStr)

    private fun parseWrappedDateTime(offsetDateTimeJson: JsonElement): ZonedDateTime {
        try {
            val jo = offsetDateTimeJson.asJsonObject
            val dateTime = jo.getAsJsonObject("dateTime")
            val offset = jo.getAsJsonObject("offset")
            val date = dateTime.getAsJsonObject("date")
            val time = dateTime.getAsJsonObject("time")
            val totalSeconds = offset.get("totalSeconds").asInt
            // The fields are read at their own offset, e.g. totalSeconds 32400 for +09:00, then
            // moved to the same instant in the system zone. Any missing member or bad value
            // becomes a JsonParseException.
            return ZonedDateTime.of(
                date.get("year").asInt,
                date.get("month").asInt,
                date.get("day").asInt,
                time.get("hour").asInt,
                time.get("minute").asInt,
                time.get("second").asInt,
                time.get("nano").asInt,
                ZoneOffset.ofTotalSeconds(totalSeconds)
            ).withZoneSameInstant(ZoneId.systemDefault())
        } catch (e: Exception) {
            throw JsonParseException(e)
        }
    }

}
