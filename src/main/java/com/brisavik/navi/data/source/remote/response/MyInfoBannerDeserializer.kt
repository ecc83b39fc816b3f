/*
 * Reads one banner detail from JSON by hand, so that the class its "data" object is read into can
 * depend on its "type". The top-level fields are pulled out through the private read helpers,
 * which turn a missing key or a JSON null into null. The data object is then handed back to Gson's
 * context, to be read into the class chosen from the type.
 */
package com.brisavik.navi.data.source.remote.response

import app.lanrenia.CarInfoBannerList.Detail.DetailType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class MyInfoBannerDeserializer : JsonDeserializer<CarInfoBannerList.CarInfoDetail> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CarInfoBannerList.CarInfoDetail? {
        // A null element gives a null detail, and a non-object element makes asJsonObject throw.
        // run makes the object the receiver for the read helpers.
        return json?.asJsonObject?.run {
            // The lookup string is null when "type" is missing or JSON null.
            val detailType = DetailType.findByName(readString("type"))
            val referenceDate = readString("reference_date")
            val showNewBadge = readBoolean("new")
            val detailDataJson = readJsonObject("data")
            val landingUrl = readString("landing_url")
            val remain = readLong("remain")

            // The "type" field decides which data class the "data" object is read into
            val clazz =
                when (detailType) {
                    // Only these three types map to a data class; any other type leaves clazz
                    // null.
                    DetailType.CAR_INSURANCE -> CarInfoBannerList.CarInfoDetail.DetailData.InsuranceData::class.java
                    DetailType.CAR_RECALL -> CarInfoBannerList.CarInfoDetail.DetailData.RecallData::class.java
                    DetailType.CAR_INSEPCTION -> CarInfoBannerList.CarInfoDetail.DetailData.InspectionData::class.java
                    else -> null
                }

            // A missing or null "new" becomes false because showNewBadge is non-null. A null
            // context or an absent "data" object leaves data null.
            CarInfoBannerList.CarInfoDetail(
                type = detailType,
                showNewBadge = showNewBadge ?: false,
                referenceDate = referenceDate,
                data = context?.deserialize(detailDataJson, clazz),
                landingUrl = landingUrl,
                remain = remain
            )
        }
    }

    /**
     * A missing key and an explicit JSON null both give null. Otherwise asString returns a
     * primitive's text, so the number 5 reads as "5".
     */
    private fun JsonObject.readString(name: String): String? {
        val element = get(name)
        return when {
            element == null -> null
            element.isJsonNull -> null
            else -> element.asString
        }
    }

    /**
     * A string value is parsed with Boolean.parseBoolean, so "true" gives true and any other text
     * gives false.
     */
    private fun JsonObject.readBoolean(name: String): Boolean? {
        val element = get(name)
        return when {
            element == null -> null
            element.isJsonNull -> null
            else -> element.asBoolean
        }
    }

    /**
     * A numeric string such as "12" reads as 12, while non-numeric text makes asLong throw
     * NumberFormatException.
     */
    private fun JsonObject.readLong(name: String): Long? {
        val element = get(name)
        return when {
            element == null -> null
            element.isJsonNull -> null
            else -> element.asLong
        }
    }

    /**
     * An array or primitive under this key makes asJsonObject throw IllegalStateException rather
     * than return null.
     */
    private fun JsonObject.readJsonObject(name: String): JsonObject? {
        val element = get(name)
        return when {
            element == null -> null
            element.isJsonNull -> null
            else -> element.asJsonObject
        }
    }
}
