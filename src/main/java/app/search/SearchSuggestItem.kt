/*
 * A search suggestion whose highlighted name wraps the first case-insensitive keyword match in
 * double asterisks.
 */
package app.search

import app.logging2.AppLogger

data class SearchSuggestItem(val keyword: String, val name: String) {

    fun getHighlightName(): String {
        var result = name
        try {
            val i = name.indexOf(keyword, ignoreCase = true)
            if (i >= 0) {
                // Taking the slice keeps the name's own casing: keyword "par" in "Main Parking"
                // gives "Main **Par**king".
                val str = name.substring(i, i + keyword.length)
                result = name.replaceFirst(str, "**$str**")
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
        return result
    }
}
