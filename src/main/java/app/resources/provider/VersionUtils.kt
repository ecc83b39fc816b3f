package app.resources.provider

object VersionUtils {
    fun compareVersionNames(oldVersionName: String, newVersionName: String): Int {
        val res = 0

        // Trailing empty segments are dropped, so "1.2." compares equal to "1.2".
        val oldNumbers = oldVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val newNumbers = newVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // To avoid IndexOutOfBounds
        val minIndex = minOf(oldNumbers.size, newNumbers.size)

        for (i in 0 until minIndex) {
            // Each segment must parse as an Int; a segment like "0-beta" throws
            // NumberFormatException.
            val oldNumber = oldNumbers[i].toInt()
            val newNumber = newNumbers[i].toInt()
            if (oldNumber < newNumber) {
                return -1
            } else if (oldNumber > newNumber) {
                return 1
            }
        }

        // If we get here then the shorter string is a substring of the longer one
        // We need to determine which one is longer
        if (oldNumbers.size < newNumbers.size) {
            // Extra trailing segments count as newer even when zero: "1.2" vs "1.2.0" gives -1.
            return -1
        } else if (oldNumbers.size > newNumbers.size) {
            return 1
        }

        return res
    }
}
