/*
 * A singleton broadcast receiver holding an optional Okio sink; writeData forwards the first len
 * bytes to it.
 */
package stream.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import okio.BufferedSink

object SinkReceiver : BroadcastReceiver() {
    private var sink: BufferedSink? = null

    override fun onReceive(context: Context?, intent: Intent?) {
    }

    fun writeData(data: ByteArray, len: Int) {
        sink?.write(data, 0, len)
    }
}
