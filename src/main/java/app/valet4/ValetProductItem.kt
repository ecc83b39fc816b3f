/*
 * Carries one valet product between Android components as a Parcelable, writing and reading each
 * field by hand in a fixed order. The three nested enums each parcel themselves as their constant
 * name. The outer writeToParcel calls their writeToParcel directly, and createFromParcel calls
 * each enum CREATOR at the same position. The nullable discount values carry a presence flag, and
 * every String and list is read back with a non-null assertion. Any change to field order or
 * framing must be made in both writeToParcel and createFromParcel together.
 */
package app.valet4

import android.os.Parcel
import android.os.Parcelable

data class ValetProductItem(
    val id: Long,
    val extParkingLotId: Long,
    val status: ValetProductStatus,
    val name: String,
    val productItemType: ValetProductType,
    val productItemUnitType: ValetProductUnitType,
    val originalPrice: Int,
    val finalPrice: Int,
    val discountPrice: Int? = null,
    val discountRate: Int? = null,
    val description: String,
    val subDescription: String,
    val descriptionImage: String,
    val notice: List<String>,
    val listImage: String,
    val listDescription: String,
    val otherInfo: List<String>
) : Parcelable {
    enum class ValetProductStatus : Parcelable {
        WAITING, ACTIVATED, DEACTIVATED, UNKNOWN;

        // Parcelled by constant name
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<ValetProductStatus> {
                override fun createFromParcel(parcel: Parcel): ValetProductStatus {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // constant, and the !! throws if a null string was read; neither case falls
                    // back to UNKNOWN.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ValetProductStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    enum class ValetProductType : Parcelable {
        BASIC, AIRPORT, UNKNOWN;

        // Parcelled by constant name
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<ValetProductType> {
                override fun createFromParcel(parcel: Parcel): ValetProductType {
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ValetProductType?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    enum class ValetProductUnitType : Parcelable {
        DAY, MINUTE, UNKNOWN;

        // Parcelled by constant name
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<ValetProductUnitType> {
                override fun createFromParcel(parcel: Parcel): ValetProductUnitType {
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ValetProductUnitType?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * This write order defines the layout that createFromParcel reads back field by field. Parcel
     * stores no field names, so a swapped or missing write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(extParkingLotId)
        // The enum is written inline as its name string, not through writeParcelable, so no class
        // name comes before it and the reader must call the matching CREATOR directly.
        status.writeToParcel(parcel, flags)
        parcel.writeString(name)
        productItemType.writeToParcel(parcel, flags)
        productItemUnitType.writeToParcel(parcel, flags)
        parcel.writeInt(originalPrice)
        parcel.writeInt(finalPrice)
        // Each nullable int is written as a flag followed by the value. For example, discountPrice
        // = 500 writes 1 then 500, while null writes only 0, so the reader checks the flag before
        // reading a value.
        if(discountPrice == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(discountPrice)
        }
        if(discountRate == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(discountRate)
        }
        parcel.writeString(description)
        parcel.writeString(subDescription)
        parcel.writeString(descriptionImage)
        // writeStringList writes the element count and then each string, which
        // createStringArrayList reads back into a new ArrayList.
        parcel.writeStringList(notice)
        parcel.writeString(listImage)
        parcel.writeString(listDescription)
        parcel.writeStringList(otherInfo)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<ValetProductItem> {
            override fun createFromParcel(parcel: Parcel): ValetProductItem {
                // Kotlin evaluates these arguments left to right, so the reads consume the parcel
                // in the order writeToParcel wrote it. For each discount, a flag of 0 gives null
                // and any other flag reads the next int.
                return ValetProductItem(
                    parcel.readLong(),
                    parcel.readLong(),
                    ValetProductStatus.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    ValetProductType.CREATOR.createFromParcel(parcel),
                    ValetProductUnitType.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt(),
                    if(parcel.readInt()==0) null else parcel.readInt(),
                    if(parcel.readInt()==0) null else parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
                )
            }

            // Supplies the empty typed array that the Parcelable.Creator contract requires when
            // arrays of items are unparcelled.
            override fun newArray(size: Int): Array<ValetProductItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
