/*
 * Gson deserializer that reads the "page" field of a deep-link JSON object and picks a Destination
 * subtype from it. It then asks the Gson context to build that subtype from the same JSON. It
 * returns null when the object or its "page" field is absent, and when building the subtype
 * throws.
 */
package com.brisavik.navi.vertical.parking.context.app.deeplink.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.navigation7.Destination2 as Destination
import java.lang.reflect.Type

class TordaVikDeserializer : JsonDeserializer<Destination> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Destination? {
        val pageString: JsonElement = json?.asJsonObject?.get("page") ?: return null
        // The page value is uppercased before matching, so "home", "Home" and "HOME" all map to
        // Home.
        val type = when (pageString.asString.uppercase()) {
            "HOME" -> Destination.Home::class.java
            "SEASON_TICKET_DETAIL" -> Destination.GarriVexDetail::class.java
            "SEASON_TICKET_BILL" -> Destination.GarriVexBill::class.java
            "SEASON_TICKET" -> Destination.GarriVex::class.java
            "SEARCH" -> {
                // Example: {"page":"search","dest_name":"x"} gives SearchByKeyword. Adding
                // dest_lat or dest_lng, or leaving out dest_name, gives SearchByLocation.
                val destLat = json.asJsonObject.get("dest_lat")
                val destLng = json.asJsonObject.get("dest_lng")
                val destName = json.asJsonObject.get("dest_name")

                // A name without coordinates means a keyword search
                if (destName != null && destLat == null && destLng == null)
                    Destination.SearchByKeyword::class.java
                else
                    Destination.SearchByLocation::class.java
            }
            "PICK_STATUS" -> Destination.PickStatus::class.java
            "PARKING_LOT" -> Destination.ParkingLot::class.java
            "SEASON_TICKET_WAITING_LIST" -> Destination.GarriVexWaitingList::class.java
            "PRODUCT_DETAIL" -> Destination.ProductDetail::class.java
            "REGISTER" -> Destination.ParkingPassRegister::class.java
            "PARKINGPASS_INFO" -> Destination.ParkingPassInfo::class.java
            "PARKINGPASS_BOTTOM_SHEET" -> Destination.ParkingPassBottomSheet::class.java
            "POI_DETAIL" -> Destination.PoiDetail::class.java
            else -> null
        }

        // Any Throwable thrown while building the chosen subtype is caught and turned into null,
        // so a bad link gives no destination instead of an exception.
        return try {
            context?.deserialize(json, type)
        } catch (t: Throwable) {
            null
        }
    }
}
