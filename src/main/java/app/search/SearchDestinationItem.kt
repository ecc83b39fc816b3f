/*
 * Models destination search list rows: either a keyword match carrying POI data and register mode,
 * or a data-less EmptyItem.
 */
package app.search

import app.logging2.AppLogger as Logger

sealed class SearchDestinationItem {

    data class KeywordItem(
        val poiId: String,
        val keyword: String,
        val name: String,
        val address: String?,
        val x: Int,
        val y: Int,
        val isRegisterMode: Boolean
    ) : SearchDestinationItem() {

        // Wraps the first case-insensitive match of the keyword in the name with ** markers.
        fun getHighlightName(): String {
            // sub keeps the name's own casing of the first case-insensitive match, and any earlier
            // exact copy would have matched first, so replaceFirst marks that same spot. E.g.
            // "Seoul Station" with "station" gives "Seoul **Station**".
            return try {
                val index: Int = name.indexOf(keyword, ignoreCase = true)
                if (index >= 0) {
                    val sub = name.substring(index, index + keyword.length)
                    name.replaceFirst(sub, "**$sub**")
                } else {
                    name
                }
            } catch (e: Exception) {
                Logger.e(e)
                name
            }
        }

        override fun toString(): String {
            return "Item(poiId=$poiId, keyword=$keyword, name=$name, address=$address, x=$x, y=$y, isRegisterMode=$isRegisterMode)"
        }
    }

    object EmptyItem : SearchDestinationItem()
}
