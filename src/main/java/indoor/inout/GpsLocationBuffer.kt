/*
 * Keeps a time-windowed list of location fixes and answers questions about them.
 * FinLocationProvider calls refreshDataBuffer with the new fix time before addToBuffer, which
 * removes entries older than the age passed to the constructor. addToBuffer also caps the list and
 * stores IndoorLocation(loc) in lastLoc. The other methods only read buffer: health checks need at
 * least three fixes, accuracy queries fall back to Float.MAX_VALUE, and the filters build new
 * lists.
 */
package indoor.inout

import app.location3.KatecLocation
import dalrator.core.IndoorLocation

class GpsLocationBuffer(time: Int) {
    private val capacity: Int = 100000
    val buffer = ArrayList<IndoorLocation>()
    private var maxAgeMs: Int = 5000
    var initLocTime: Long = 0L
    var lastLoc: IndoorLocation? = null

    init {
        maxAgeMs = time
    }

    fun size(): Int {
        return buffer.size
    }

    fun addToBuffer(loc: IndoorLocation) {
        if (buffer.size >= capacity) { // Remove the oldest coordinate if the buffer is full
            buffer.removeFirst()
        }
        buffer.add(loc)
        lastLoc = IndoorLocation(loc)
    }

    fun addToBuffer(loc: KatecLocation) {
        if (buffer.size >= capacity) { // Remove the oldest coordinate if the buffer is full
            buffer.removeFirst()
        }
        buffer.add(loc)
        lastLoc = IndoorLocation(loc)
    }

    /**
     * lastLoc is left as it was.
     */
    fun clear() {
        buffer.clear()
    }

    /**
     * Walks from the end so that removeAt does not shift entries that are not yet checked; always
     * returns true.
     */
    fun refreshDataBuffer(msTime : Long) : Boolean {
            for (i in buffer.size-1 downTo 0) {
                if ((msTime - buffer[i].measurementUpdateSystemTime) > maxAgeMs)
                    buffer.removeAt(i)
            }
        return true
    }

    fun isGpsBufferHealthy() : Boolean{
        // Healthy means the latitudes are not all identical; for example, three fixes at the same
        // latitude fail.
        if (buffer.size < 3)
            return false
        return buffer.map {
            it.latitude
        }.max() - buffer.map {
            it.latitude
        }.min() != 0.0
    }

    fun isGpsBearingAccHealthy() : Boolean{
        if (buffer.size < 3)
            return false
        return buffer.map {
            it.bearing
        }.max() - buffer.map {
            it.bearing
        }.min() != 0f
    }

    fun getMaxAccuracyLastThreeGps() : Float {
        var maxAcc = Float.MAX_VALUE
        if (buffer.size >= 3) {
            val lastThreeGeps = buffer.subList(buffer.size - 3, buffer.size)
            lastThreeGeps.maxBy { it.accuracy }.apply {
               maxAcc = accuracy
            }
        }
        return maxAcc
    }

    fun getMaxAccuracy() : Float {
        return buffer.maxOfOrNull { it.accuracy } ?: Float.MAX_VALUE
    }

    fun getGpsOnlyOnTime(): MutableList<IndoorLocation> {
        val gpsOnlyBufferOnTime: MutableList<IndoorLocation> = mutableListOf()
        buffer.forEach {
            // Keeps fixes whose latestMeasuredTime lies within 2 ms of a whole second: 12001 and
            // 12998 pass, but 12500 does not.
            if (it.latestMeasuredTime % 1000 <= 2 || it.latestMeasuredTime % 1000 >= 998)
                gpsOnlyBufferOnTime.add(it)
        }
        return gpsOnlyBufferOnTime
    }


    fun getNearLocList(targrtX: Double, targetY: Double, distThr: Int): List<IndoorLocation> {
        if (buffer.size >= 1) {
            return buffer.filter {
                KatecLocation(it).distance2DTo(targrtX, targetY) < distThr
            }
        } else
            return listOf<IndoorLocation>()
    }

    fun getTimeOfFirst(): Long {
        return if (buffer.size == 0) 0 else buffer[0].measurementUpdateSystemTime
    }
}
