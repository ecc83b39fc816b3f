/*
 * Holds a place's name, integer x/y coordinates used as a KatecPoint, and optional address, phone
 * and id strings. Derived values are computed on each read: a display address that prefers
 * road_addr, and WGS84 coordinates converted from the KATEC pair. Its parcel layout is name, x, y,
 * five strings, an int flag for type followed by the type name only when set, then typeId. CREATOR
 * reads them back in that exact order into an untyped array before calling the constructor.
 */
package app.place

import android.os.Parcel
import android.os.Parcelable
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.util2.CoordinateConverter

/**
 * 장소정보
 */
data class PlaceInfo(val name: String
                     , val x: Int
                     , val y: Int
                     , val addr: String? = null
                     , val road_addr: String? = null
                     , val tel: String? = null
                     , val poiId: String? = null
                     , val rpFlag: String? = RP_DEFAULT
                     , val type: PlaceInfoType? = null
                     , val typeId: String? = null): Parcelable {
    companion object {
        const val RP_DEFAULT = "*"

        @JvmField
        val CREATOR: Parcelable.Creator<PlaceInfo> = object : Parcelable.Creator<PlaceInfo> {

            override fun createFromParcel(parcel: Parcel): PlaceInfo {
                val constructArr = arrayOfNulls<Any>(9)
                constructArr[0] = parcel.readString()
                constructArr[1] = parcel.readInt()
                constructArr[2] = parcel.readInt()
                constructArr[3] = parcel.readString()
                constructArr[4] = parcel.readString()
                constructArr[5] = parcel.readString()
                constructArr[6] = parcel.readString()
                constructArr[7] = parcel.readString()

                // A flag of 0 means type is null and no name string follows. Any other value means
                // the next string is the enum name.
                val flag = parcel.readInt()
                if (flag == 0) {
                    constructArr[8] = null
                } else {
                    constructArr[8] = PlaceInfoType.valueOf(parcel.readString()!!)
                }

                // typeId is read after the optional type name, which keeps it aligned with the
                // write order.
                val typeId = parcel.readString()
                return PlaceInfo(constructArr[0] as String
                    , constructArr[1] as Int
                    , constructArr[2] as Int
                    , constructArr[3] as String?
                    , constructArr[4] as String?
                    , constructArr[5] as String?
                    , constructArr[6] as String?
                    , constructArr[7] as String?
                    , constructArr[8] as PlaceInfoType?
                    , typeId)
            }

            override fun newArray(size: Int): Array<PlaceInfo?> = arrayOfNulls(size)
        }

        /**
         * Each read builds a new instance with an empty name at (0, 0).
         */
        val dummy
            get() = PlaceInfo("", 0, 0)
    }
    enum class PlaceInfoType {
        //비하이브, 최근목적지
        BEEHIVE, RECENTLY
    }

    val addrTxt: String?
        get() = if (road_addr.isNullOrEmpty()) {
            addr
        } else {
            road_addr
        }
    val katec: KatecPoint
        get() = KatecPoint(x, y)

    /**
     * CoordinateConverter runs on every access, and the result is not stored.
     */
    val wgs84: GeoPoint
        get() = CoordinateConverter.toWgs84(katec)

    /**
     * Address, ids and type are ignored, so two entries with the same name and coordinates match.
     */
    fun isSamePlace(placeInfo: PlaceInfo): Boolean
            = this.name == placeInfo.name
        && this.x == placeInfo.x
        && this.y == placeInfo.y

    /**
     * Joins the parts without a separator: name "A", x 12, y 34 gives "A1234".
     */
    fun toMarkerId(): String = name + x + y

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(name)
        writeInt(x)
        writeInt(y)
        writeString(addr)
        writeString(road_addr)
        writeString(tel)
        writeString(poiId)
        writeString(rpFlag)
        if(type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(type.name)
        }
        writeString(typeId)
    }
}
