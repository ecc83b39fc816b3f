/*
 * Represents one search filter and its options, and can be passed between Android components as a
 * Parcelable. Filters come from three sources: parsing a JSON scheme, the built-in default sort
 * filter, or mapping sort options to filter options through the extension function. The label
 * shown to users is computed by displayName. writeToParcel and the CREATOR objects must read and
 * write fields in the same order, and each Option is nested inside its parent's data.
 */
package app.search2

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SearchFilter(
    val multiple: Boolean,
    val name: String,
    val fieldName: String,
    val optionList: List<Option>
) : Parcelable {

    companion object {
        /**
         * Each JSON key becomes one single-choice filter holding a single selected option, whose
         * fieldValue is that key's value. For example, {"a":"x","b":1} gives two filters:
         * fieldName "a" with value "x", and fieldName "b" with value "", because non-string values
         * fall back to an empty string. If filterName is null, placeholder names are used.
         * Malformed JSON makes the whole call return null rather than a partial list.
         */
        fun parseSchemeToSearchFilterList(scheme: String, filterName: String?): List<SearchFilter>? =
            try {
                JSONObject(scheme).run {
                    keys().asSequence().map { key ->
                        val value = opt(key) as? String ?: ""
                        SearchFilter(
                            multiple = false,
                            name = filterName ?: "filter_name",
                            fieldName = key,
                            optionList = listOf(
                                Option(
                                    selected = true,
                                    seq = 0,
                                    name = filterName ?: "option_name",
                                    fieldValue = value,
                                    imgUrl = null,
                                    darkImgUrl = null
                                )
                            )
                        )
                    }.toList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        /**
         * The option is marked selected only when its type equals optionName. The index becomes
         * seq, and the type becomes the fieldValue.
         */
        fun PlaceCategory.SortOption.toFilterOption(index: Int, optionName: String): Option {
            return Option(this.type == optionName, index, this.name, this.type, null, null)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchFilter> {
            // Fields are read in exactly the order writeToParcel writes them. The size prefix
            // tells the reader how many nested Options follow.
            override fun createFromParcel(parcel: Parcel): SearchFilter {
                // A nonzero int is read as true, matching the 1/0 that writeToParcel writes.
                val multiple = parcel.readInt() != 0
                val name = parcel.readString()!!
                val fieldName = parcel.readString()!!
                val size = parcel.readInt()
                val optionList = ArrayList<Option>(size).apply {
                    repeat(size) {
                        add(Option.CREATOR.createFromParcel(parcel))
                    }
                }
                return SearchFilter(multiple, name, fieldName, optionList)
            }

            override fun newArray(size: Int) = arrayOfNulls<SearchFilter?>(size)
        }

        /**
         * The default sort filter is single-choice, with its first option preselected.
         */
        val defaultSortOptions: SearchFilter = SearchFilter(
            multiple = false,
            name = "정렬 기준 선택",
            fieldName = "SORT",
            optionList = listOf(
                Option(true, 0, "정확도순", "POPULAR", null, null),
                Option(false, 1, "거리순", "DISTANCE", null, null)
            )
        )
    }

    /**
     * A single-choice filter shows the name of its selected option, or the filter name if none is
     * selected. A multiple-choice filter with two or more selected options shows the first
     * selected option's name plus a count of the others. For example, with three options selected
     * the count shown is 2.
     */
    val displayName: String
        get() = if (!multiple) {
            optionList.find { it.selected }?.name ?: name
        } else {
            val selectedCount = optionList.count { it.selected }
            when (selectedCount) {
                0 -> name
                1 -> optionList.find { it.selected }?.name ?: name
                else -> "${optionList.find { it.selected }!!.name} 외${selectedCount - 1}개"
            }
        }

    /**
     * A single-choice filter always reports false here.
     */
    val isSelected: Boolean
        get() = multiple && optionList.any { it.selected }

    /**
     * This matches filters built by parseSchemeToSearchFilterList, which have exactly one option
     * each.
     */
    val isToggle: Boolean
        get() = !multiple && optionList.size == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (multiple) 1 else 0)
        out.writeString(name)
        out.writeString(fieldName)

        // The option count is written before the options so that createFromParcel knows how many
        // Option records to read.
        out.writeInt(optionList.size)
        optionList.forEach { it.writeToParcel(out, flags) }
    }

    data class Option(
        val selected: Boolean,
        val seq: Int,
        val name: String,
        val fieldValue: String,
        val imgUrl: String?,
        val darkImgUrl: String?
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * Nullable image URLs are written as-is and read back with readString. The order must
         * match the positional arguments in CREATOR.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (selected) 1 else 0)
            out.writeInt(seq)
            out.writeString(name)
            out.writeString(fieldValue)
            out.writeString(imgUrl)
            out.writeString(darkImgUrl)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Option> {
                // The arguments are positional, so they must follow the field order in
                // writeToParcel.
                override fun createFromParcel(parcel: Parcel) = Option(
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<Option>(size)
            }
        }
    }
}
