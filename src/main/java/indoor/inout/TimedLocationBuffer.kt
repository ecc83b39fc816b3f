/*
 * Holds (time, string, in/out status) entries in arrival order. refreshDataBuffer removes those
 * older than the constructor's age, measured from the given time.
 */
package indoor.inout

import dalrator.core.IndoorLocation

class TimedLocationBuffer(time: Int) {
    private val items = ArrayList<Triple<Long, String, IndoorLocation.InOutStatus>>()
    private val maxAge: Int = time

    fun addToBuffer(item : Triple<Long, String, IndoorLocation.InOutStatus>) {
        items.add(item)
    }

    fun getLatestTime(): Long {
        return if (items.size == 0) 0 else items[items.size - 1].first
    }

    /**
     * Returns the last num entries as a view of items, or null when fewer exist.
     */
    fun getRecentList(num: Int): List<Triple<Long, String, IndoorLocation.InOutStatus>>? {
        return if (items.size >= num) items.subList(items.size - num, items.size) else null
    }

    fun refreshDataBuffer(msTime : Long) {
        if(items.size > 0) {
            for (i in items.size-1 downTo 0) {
                if ((msTime - items[i].first) > maxAge)
                    items.removeAt(i)
            }
        }
    }
}
