package app.usage

import android.net.TrafficStats
import android.os.Process

/**
 * The bytes this app has sent and received since the device started, as TrafficStats counts them
 * for the app's uid. KPI records take the difference between two readings.
 */
object DataUsage {
    fun totalBytes(): Long {
        val uid = Process.myUid()
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)
    }
}
