/*
 * Pairs a URL with a file path and makes the pair Parcelable, writing both strings and reading
 * them back in the same order.
 */
package app.route2

import android.os.Parcel
import android.os.Parcelable

data class Resource constructor(
    val url: String,
    val filePath: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads url first and filePath second, so these writes must keep this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(filePath)
    }

    override fun toString(): String {
        return "NPResource(url=$url, filePath=$filePath)"
    }

    class ResourceCreator : Parcelable.Creator<Resource> {
        override fun createFromParcel(parcel: Parcel): Resource {
            // Both fields are non-null, so !! makes a null string in the parcel throw.
            return Resource(
                url = parcel.readString()!!,
                filePath = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Resource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = ResourceCreator()
    }
}
