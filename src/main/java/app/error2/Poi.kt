/*
 * Holds a named map point with an optional id, address, indoor floor info, destination role, link
 * id and a one-letter route flag, and moves it between components by copy, JSON, Android Parcel or
 * a custom byte stream. The Parcel and byte formats each rely on the write and read methods
 * visiting fields in the same order, so a field added on one side must be added on the other at
 * the same position. The route flag is stored as a code letter but edited as a bit mask:
 * setRpFlagType and resetRpFlagType decode the letter to bits, change one bit and encode it back.
 */
package app.error2

import android.os.Parcel
import android.os.Parcelable
import app.util.BoolConverter
import app.geom.IntPoint
import app.car3.KNLog
import org.json.JSONObject
import qy.SavedPlace
import app.error2.RpFlagType.KNPOIRPFlagType_ExpWay
import app.error2.RpFlagType.KNPOIRPFlagType_Facility
import app.error2.RpFlagType.KNPOIRPFlagType_MP
import app.error2.RpFlagType.KNPOIRPFlagType_Right
import app.serial.ByteSerializable
import app.download2.ByteReader
import app.download2.ByteWriter
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

/**
 * Starts with an empty name, a zero point, flag "*", the Destination role and link id -1; each
 * secondary constructor overwrites part of this.
 */
class Poi(): Parcelable, ByteSerializable {
    var name: String = ""
        internal set
    var pos: IntPoint = IntPoint()
        internal set
    /**
     * Any code outside the companion's table, this "*" default included, decodes to no bits; after
     * any set or reset call the flag becomes a table letter or "G".
     */
    var rpFlag: String = "*"
        private set
    var destinationType: DestinationType = DestinationType.KNPOIDestinationType_Destination
    /**
     * Defaults to -1; in this file only the copy constructor, the Parcel constructor and
     * deSerialize give it another value.
     */
    internal var linkId: Long = -1L
    var poiId: String? = null
        private set
    var indoorInfo: SavedPlace? = null
    var address: String? = null
        private set

    /**
     * Copies every field; pos gets a fresh IntPoint so moving the copy leaves the source in place,
     * while indoorInfo refers to the same SavedPlace object.
     */
    constructor(aPoi: Poi): this() {
        name = aPoi.name
        pos = IntPoint(aPoi.pos.x, aPoi.pos.y)
        address = aPoi.address
        poiId = aPoi.poiId
        rpFlag = aPoi.rpFlag
        indoorInfo = aPoi.indoorInfo
        destinationType = aPoi.destinationType
        linkId = aPoi.linkId
    }
    constructor(
        aName: String,
        aX: Int,
        aY: Int,
        aAddress: String? = null,
        aPoiId: String? = null,
        aRpFlag: String? = null
    ): this() {
        name = aName
        pos = IntPoint(aX, aY)
        address = aAddress
        poiId = aPoiId
        // A null flag falls back to "*", so rpFlag is never null.
        rpFlag = aRpFlag ?: "*"
        destinationType = DestinationType.KNPOIDestinationType_Destination
        linkId = -1L
    }
    constructor(
        aName: String,
        aX: Int,
        aY: Int,
        aAddress: String? = null,
        aPoiId: String? = null,
        aRpFlag: String? = null,
        aIndoorInfo: SavedPlace? = null
    ): this() {
        name = aName
        pos = IntPoint(aX, aY)
        address = aAddress
        poiId = aPoiId
        rpFlag = aRpFlag ?: "*"
        indoorInfo = aIndoorInfo
        destinationType = DestinationType.KNPOIDestinationType_Destination
        linkId = -1L
    }

    /**
     * Delegates with the coordinates of aPos; the IntPoint object itself is not kept.
     */
    constructor(name: String, aPos: IntPoint): this(name, aPos.x, aPos.y)

    /**
     * Uses org.json opt getters, so missing keys give empty strings or 0 instead of throwing;
     * address, indoorInfo, role and link id keep their defaults.
     */
    constructor(dic: JSONObject) : this() {
        val innerName = dic.optString("name")
        this.name = innerName

        val posX = dic.optInt("x")
        val posY = dic.optInt("y")
        this.pos = IntPoint(posX, posY)

        val rpflag = dic.optString("rpflag")
        this.rpFlag = rpflag
        this.poiId = dic.optString("pos_id")
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a missing name or flag falls
     * back to "" or "*", and an unknown role number falls back to Destination.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        pos = parcel.readParcelable(IntPoint::class.java.classLoader) ?: IntPoint(0, 0)
        poiId = parcel.readString()
        rpFlag = parcel.readString() ?: "*"
        indoorInfo = parcel.readParcelable(SavedPlace::class.java.classLoader)
        address = parcel.readString() ?: ""
        val destinationTypeValue = parcel.readInt()
        // Example: a stored 2 finds PickUp, while a stored 7 matches no entry and gives
        // Destination.
        destinationType = DestinationType.values().find { it.value == destinationTypeValue }
            ?: DestinationType.KNPOIDestinationType_Destination
        linkId = parcel.readLong()
    }

    /**
     * This field order is the Parcel format and must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(pos, flags)
        parcel.writeString(poiId)
        parcel.writeString(rpFlag)
        parcel.writeParcelable(indoorInfo, flags)
        parcel.writeString(address)
        parcel.writeInt(destinationType.value)
        parcel.writeLong(linkId)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "KNPOI(name=$name, pos=$pos, poiId=$poiId, rpFlag=$rpFlag, address=$address, destinationType=$destinationType)"
    }

    /**
     * Compares name, position, id, flag, role and link id; address and indoorInfo are ignored, so
     * points differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is Poi) false
        else {
            name == other.name && pos == other.pos && poiId == other.poiId && rpFlag == other.rpFlag && destinationType == other.destinationType && linkId == other.linkId
        }
    }

    /**
     * Leaves out destinationType, which equals checks, so equal objects still share a hash and
     * points differing only by role collide.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + pos.hashCode()
        result = 31 * result + (poiId?.hashCode() ?: 0)
        result = 31 * result + rpFlag.hashCode()
        result = 31 * result + linkId.hashCode()
        return result
    }

    /**
     * Example: flag "I" holds ExpWay (2); adding MP (4) gives 2 or 4 = 6, which encodes to "J".
     * Returns this for chaining.
     */
    fun setRpFlagType(aRgFlagType: RpFlagType): Poi {
        KNLog("====> RPFlag 속성 부여 : From $rpFlag")
        rpFlag = rpFlagByteToCode(rpFlagCodeToByte(rpFlag) or aRgFlagType.value)
        KNLog("====> RPFlag 속성 부여 : to $rpFlag")
        return this
    }

    /**
     * Clears one bit with the inverted mask. Example: "J" (6) without ExpWay is 6 and the inverse
     * of 2, giving 4, which encodes to "H"; clearing the last set bit gives 0 and the flag "G".
     */
    fun resetRpFlagType(aRgFlagType: RpFlagType): Poi {
        KNLog("====> RPFlag 속성 제거 : From $rpFlag")
        rpFlag = rpFlagByteToCode(rpFlagCodeToByte(rpFlag) and aRgFlagType.value.inv())
        KNLog("====> RPFlag 속성 제거 : to $rpFlag")
        return this
    }

    /**
     * Writes name, x, y, id and flag, then a boolean for indoorInfo followed, when present, by
     * floor id, floor name and a 1 or 0 byte telling whether coordinates follow; then address,
     * role number and link id.
     */
    override fun serialize(aBw: ByteWriter) {
        aBw.writeString(name)
        aBw.writeInt(pos.x)
        aBw.writeInt(pos.y)
        aBw.writeString(poiId)
        aBw.writeString(rpFlag)
        indoorInfo?.let {
            aBw.writeBoolean(true)
            aBw.writeLong(it.floorId)
            aBw.writeString(it.floorName)
            it.coordinate?.let { coor ->
                aBw.buffer.write(1)
                aBw.writeInt(coor.x)
                aBw.writeInt(coor.y)
            } ?: kotlin.run {
                aBw.buffer.write(0)
            }
        } ?: aBw.writeBoolean(false)
        aBw.writeString(address)
        aBw.writeInt(destinationType.value)
        aBw.writeLong(linkId)
    }

    /**
     * Reads the layout serialize writes, each string through an Int passed to readString. Writes x
     * and y into the existing pos object, so any other holder of that IntPoint sees the change.
     * Always returns true.
     */
    override fun deSerialize(aBr: ByteReader): Boolean {
        name = aBr.readString(aBr.readInt())
        pos.x = aBr.readInt()
        pos.y = aBr.readInt()
        poiId = aBr.readString(aBr.readInt())
        rpFlag = aBr.readString(aBr.readInt())
        indoorInfo = if (BoolConverter.toBoolean(aBr.readByte())) {
            // Kotlin evaluates named arguments in written order, so floor id, floor name and the
            // coordinate flag are consumed in stream order.
            SavedPlace(
                floorId = aBr.readLong(),
                floorName = aBr.readString(aBr.readInt()),
                coordinate = if (aBr.readByte().toInt() == 1) { IntPoint(aBr.readInt(), aBr.readInt()) } else { null }
            )
        } else { null }

        address = aBr.readString(aBr.readInt())
        val destinationTypeValue = aBr.readInt()
        destinationType = DestinationType.values().find { it.value == destinationTypeValue }
            ?: DestinationType.KNPOIDestinationType_Destination
        linkId = aBr.readLong()

        return true
    }

    companion object {
        @JvmField
        val CREATOR = PoiCreator()

        // Each one-letter flag code stands for a combination of RpFlagType bits.
        private fun rpFlagCodeToByte(aCode: String): Byte {
            // Unlisted codes, such as "*" and "G", map to 0. Example: "F" is Right, ExpWay and MP,
            // 1 or 2 or 4 = 7.
            return when(aCode) {
                "I" -> (KNPOIRPFlagType_ExpWay.value or 0)
                "H" -> (KNPOIRPFlagType_MP.value or 0)
                "O" -> (KNPOIRPFlagType_Facility.value or 0)
                "8" -> (KNPOIRPFlagType_Right.value or 0)
                "J" -> (KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_MP.value)
                "Q" -> (KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_Facility.value)
                "P" -> (KNPOIRPFlagType_MP.value or KNPOIRPFlagType_Facility.value)
                "A" -> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_ExpWay.value)
                "D"-> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_MP.value)
                "S" -> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_Facility.value)
                "F" -> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_MP.value)
                "U" -> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_Facility.value)
                "R" -> (KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_MP.value or KNPOIRPFlagType_Facility.value)
                "T" -> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_MP.value or KNPOIRPFlagType_Facility.value)
                "W" -> (KNPOIRPFlagType_Right.value or KNPOIRPFlagType_MP.value or KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_Facility.value)
                else -> 0
            }.toByte()
        }
        /**
         * Inverts rpFlagCodeToByte for all 15 nonzero four-bit masks; 0 or any other value yields
         * "G", which rpFlagCodeToByte maps back to 0.
         */
        private fun rpFlagByteToCode(aByte: Byte): String {
            return if (KNPOIRPFlagType_Right.value == aByte) { "8" }
            else if (KNPOIRPFlagType_ExpWay.value == aByte) { "I" }
            else if (KNPOIRPFlagType_MP.value == aByte) { "H" }
            else if (KNPOIRPFlagType_Facility.value == aByte) { "O" }
            else if ((KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_MP.value) == aByte) { "J" }
            else if ((KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_Facility.value) == aByte) { "Q" }
            else if ((KNPOIRPFlagType_MP.value or KNPOIRPFlagType_Facility.value) == aByte) { "P" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_ExpWay.value) == aByte) { "A" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_MP.value) == aByte) { "D" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_Facility.value) == aByte) { "S" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_MP.value) == aByte) { "F" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_Facility.value) == aByte) { "U" }
            else if ((KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_MP.value or KNPOIRPFlagType_Facility.value) == aByte) { "R" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_MP.value or KNPOIRPFlagType_Facility.value) == aByte) { "T" }
            else if ((KNPOIRPFlagType_Right.value or KNPOIRPFlagType_MP.value or KNPOIRPFlagType_ExpWay.value or KNPOIRPFlagType_Facility.value) == aByte) { "W" }
            else {"G"}
        }
    }

    /**
     * Parcelable factory published as CREATOR; builds each Poi through the Parcel constructor.
     */
    class PoiCreator : Parcelable.Creator<Poi> {
        override fun createFromParcel(parcel: Parcel): Poi {
            return Poi(parcel)
        }
        override fun newArray(size: Int): Array<Poi?> {
            return arrayOfNulls(size)
        }
    }
}
