/*
 * Holds one favourite-place entry: an optional id, a list of folder names and a nested PlaceInfo,
 * plus a PlaceType taken from the id unless one is passed in. writeToParcel and CREATOR use the
 * same order: id, folder list, the PlaceInfo fields written inline, then the type name. Both sides
 * must change together.
 */
package app.place

import android.os.Parcel
import android.os.Parcelable

/**
 * MyHome내 즐겨찾기장소(myPlaceId) => 목적폴더(폴더명) => 위치(장소정보-장소명,좌표....)
 */
data class MyPlaceInfo(val myPlaceId: String?
                       , val folders: List<String>
                       , val placeInfo: PlaceInfo
                       , val placeType: PlaceType = when(myPlaceId) {
        /**
         * The id "_home" gives HOME and "_work" gives WORK; any other id, including null, gives
         * PLACE.
         */
        PLACE_ID_HOME -> PlaceType.HOME
        PLACE_ID_WORK -> PlaceType.WORK
        else -> PlaceType.PLACE
    }
) : Parcelable {
    companion object {
        const val PLACE_ID_HOME = "_home"
        const val PLACE_ID_WORK = "_work"

        @JvmField
        val CREATOR: Parcelable.Creator<MyPlaceInfo> = object : Parcelable.Creator<MyPlaceInfo> {

            override fun createFromParcel(parcel: Parcel): MyPlaceInfo {
                val constructArr = arrayOfNulls<Any>(3)

                constructArr[0] = parcel.readString()
                constructArr[1] = parcel.createStringArrayList()
                constructArr[2] = PlaceInfo.CREATOR.createFromParcel(parcel)
                // The type is read back by name rather than worked out again from the id, so a
                // type passed in explicitly survives the round trip. A null name fails at !!, and
                // an unknown name throws from valueOf.
                val placeType : PlaceType = PlaceType.valueOf(parcel.readString()!!)

                return MyPlaceInfo(constructArr[0] as String?
                    , constructArr[1] as List<String>
                    , constructArr[2] as PlaceInfo
                    , placeType)
            }

            override fun newArray(size: Int): Array<MyPlaceInfo?> = arrayOfNulls(size)
        }
    }
    enum class PlaceType {
        //집, 직장, 일반장소
        HOME, WORK, PLACE
    }

    // Only HOME and WORK count; PLACE returns false.
    fun isHomeWork() = when(placeType) {
        PlaceType.HOME, PlaceType.WORK  -> true
        else -> false
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
       writeString(myPlaceId)
       writeStringList(folders)
       // PlaceInfo writes its fields straight into the same parcel with no marker, so
       // createFromParcel must call PlaceInfo.CREATOR at exactly this point.
       placeInfo.writeToParcel(out, flags)
       writeString(placeType.name)
    }
}
