/*
 * Describes a parking lot record read from JSON with Gson. Each property is bound to its
 * snake_case key by @SerializedName, and the nested location and source type are parsed the same
 * way.
 */
package app.parking

import com.google.gson.annotations.SerializedName

/**
 * cid, title and parkingLotId are nullable, so the JSON may omit them or send null without
 * breaking the record.
 */
data class ParkingLotLocal(
    @SerializedName("id") val id:String,
    @SerializedName("location") val location:ParkingLocation,//위치
    @SerializedName("name") val name:String,
    @SerializedName("source_type") val sourceType:SourceType,
    @SerializedName("cid") val cid:Int?,
    @SerializedName("title") val title:String?,
    @SerializedName("parking_lot_id") val parkingLotId:Int?
) {
    //위치
    data class ParkingLocation(
        @SerializedName("lat") val lat:Double,
        @SerializedName("lng") val lng:Double,
        @SerializedName("address") val address:String,
        @SerializedName("walk_min") val walkMin:Int?
    ) {
        override fun toString(): String {
            return "Location(lat=$lat, lng=$lng, address=$address, walkMin=$walkMin)"
        }
    }

    enum class SourceType {
        @SerializedName("local") LOCAL,
        @SerializedName("t") T
    }

    override fun toString(): String {
        return "ParkingLotLocalResp(id=$id, location=$location, name=$name, sourceType=$sourceType, cid=$cid, title=$title, parkingLotId=$parkingLotId)"
    }
}
