/*
 * Handles the outcome of one traffic log upload for a TrafficCollector. On success it logs the
 * payload, drops the last sampled entry marked sent along with every entry before it, and
 * schedules sampling with 300.0f. On error it marks every entry unsent and schedules sampling with
 * 30.0f.
 */
package app.traffic

import app.car3.KNLogToTag
import app.error2.ErrorDetails
import app.json.parseJsonObject

/**
 * Implements () -> Unit, so an instance can be passed wherever a plain callback is expected.
 * Calling invoke runs onSendFinished.
 */
internal class TrafficLogSendTask(
    val error: ErrorDetails?,
    val uploader: TrafficCollector,
    val logData: ByteArray?
) : () -> Unit {
    private fun onSendFinished() {
        if (error == null) {
            KNLogToTag(
                "trafUploader",
                "Traffic Log Sended : " + logData?.let { it.parseJsonObject() }
            )
            var i = uploader.sampledInfos.size - 1
            while (-1 < i) {
                val sampled = uploader.sampledInfos[i]
                // The cast throws if an entry lacks a Boolean "sended" value.
                val sended = sampled["sended"] as Boolean
                if (sended) {
                    // Removing from index i down to 0 keeps the lower indices valid. For example,
                    // with flags [true, true, false] it removes indices 1 and 0 and keeps the
                    // unsent last entry.
                    while (-1 < i) {
                        val removed = uploader.sampledInfos[i]
                        uploader.sampledInfos.removeAt(i)
                        if (removed == uploader.lastSampledInfo) {
                            uploader.lastSampledInfo = null
                        }
                        if (removed == uploader.reRouteInfo) {
                            uploader.clearReRoute()
                        }
                        --i
                    }
                    break
                } else {
                    --i
                }
            }
            uploader.scheduleSampling(300.0f)
        } else {
            KNLogToTag(
                "trafUploader",
                "Traffic Log Send Network Error"
            )
            for (sampled in uploader.sampledInfos) {
                sampled["sended"] = false
            }
            uploader.scheduleSampling(30.0f)
        }
    }

    override operator fun invoke() {
        onSendFinished()
    }
}
