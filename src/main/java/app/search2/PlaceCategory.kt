/*
 * Describes a place category that is passed between Android components as a Parcelable, with its
 * sort options written into the same Parcel. A Parcel holds only values in sequence, so
 * writeToParcel and PlaceCategoryCreator.createFromParcel must handle the fields in the same
 * order. Each SortOption is written and read through its own writeToParcel and CREATOR within that
 * sequence. The icon is chosen by a dark-mode flag, and the host of the action link is given in
 * uppercase.
 */
package app.search2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase

data class PlaceCategory(
    val actionLink: String? = null,

    val code: Int,

    val depth: Int,

    val name: String,

    val symbol: String?,

    internal val dark_symbol: String?,

    val parent: Int? = null,

    val sortOptions: List<SortOption>,

    val radius: Int,

    val highlighting: Boolean = false
) : Parcelable {

    /**
     * Parses actionLink as a Uri and returns its host, uppercased with the current locale. It is
     * null when actionLink is null or the parsed link has no host.
     */
    val actionLinkHost: String?
        get() {
            return actionLink?.let {
                Uri.parse(it)?.host?.let { host ->
                    return host.toUpperCase(Locale.current)
                }
            }
        }

    /**
     * The numeric codes are not contiguous (for example, CarWash is 5028 while Food is 30), so
     * match on code rather than ordinal.
     */
    enum class CategoryCode(val code: Int) {
        PARKING(20),            // 주차장
        GasSt(10),              // 주유소
        LPG(11),                // LPG
        Electronic(12),         // 전기충전
        Food(30),               // 음식점
        Cafe(31),               // 카페
        CarWash(5028),          // 세차장
        Garage(5029),           // 정비소
        Bank(33),               // 은행
        Mart(5034),             // 마트
        Hotel(40),              // 숙박
        Travel(50),             // 관광명소
        Hospital(60),           // 병원
        Pharmacy(69),           // 약국
        CVS(72),                // 편의점
        ETC(99)                 // 기타
    }

    data class SortOption(
        val name: String,
        val type: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes name and then type. SortOptionCreator reads them back in that order, and its !!
         * throws if a null string comes back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(type)
        }

        class SortOptionCreator : Parcelable.Creator<SortOption> {
            override fun createFromParcel(source: Parcel): SortOption {
                return SortOption(
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SortOption?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SortOption> = SortOptionCreator()
        }
    }

    /**
     * Returns dark_symbol in dark mode and symbol otherwise, and either may be null.
     */
    fun getImageUrl(isDarkMode: Boolean): String? =
        if (isDarkMode) dark_symbol else symbol

    fun getSymbol(isDarkMode: Boolean): String? =
        if (isDarkMode) dark_symbol else symbol

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionLink)
        dest.writeInt(code)
        dest.writeInt(depth)
        dest.writeString(name)
        dest.writeString(symbol)
        dest.writeString(dark_symbol)
        // parent is written as a presence flag and then its value, so parent 7 gives 1, 7 and null
        // gives a single 0. The reader checks the flag before it reads the second int.
        if (parent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(parent)
        }
        // The size comes first so that createFromParcel knows how many SortOption records to read.
        dest.writeInt(sortOptions.size)
        sortOptions.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(radius)
        // Stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (highlighting) 1 else 0)
    }

    class PlaceCategoryCreator : Parcelable.Creator<PlaceCategory> {
        override fun createFromParcel(source: Parcel): PlaceCategory {
            // The reads follow the constructor's parameter order and must mirror writeToParcel. If
            // one field shifts, every later read is misaligned.
            return PlaceCategory(
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                arrayListOf<SortOption>().apply {
                    repeat(source.readInt()) {
                        add(SortOption.CREATOR.createFromParcel(source))
                    }
                },
                source.readInt(),
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlaceCategory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Shows only code, name, parent and sortOptions, and leaves out the symbols, depth, radius and
     * highlighting.
     */
    override fun toString(): String {
        return "code=$code, name=$name, parent=$parent, sortOption=$sortOptions"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceCategory> = PlaceCategoryCreator()

        /**
         * Builds a placeholder with the given code, depth 1, an empty name, no symbols, no parent,
         * no sort options and radius 0.
         */
        fun getDummy(code: Int): PlaceCategory {
            return PlaceCategory(null, code, 1, "", null, null, null, emptyList(), 0)
        }
    }

}
