// Stand-in for the Tiara A/B testing client (an outside analytics SDK that no registry serves); it is
// not that SDK. It starts, hands the client to the start listener and assigns no experiment.
package com.kakao.tiara.ab

import android.content.Context
import com.kakao.tiara.ab.config.Variation
import experiment.config.UserIdType

/** Where the client reads its experiments from; url is the datafile base, empty in this stand-in. */
enum class DeployType(val url: String) {
    SANDBOX(""),
    PRODUCTION(""),
}

/** The client's settings, made by [Builder]. */
class TiaraABOptions private constructor(
    val apiKey: String,
    val deployType: DeployType,
    val isRunning: Boolean,
    val isUpdateConfigImmediately: Boolean,
    val isOnPolling: Boolean,
    val pollingIntervalMilliseconds: Long,
) {
    class Builder {
        private var running = false
        private var updateConfigImmediately = false
        private var onPolling = false
        private var pollingIntervalMilliseconds = 0L

        fun isRunning(running: Boolean) = apply { this.running = running }
        fun isUpdateConfigImmediately(immediately: Boolean) = apply { updateConfigImmediately = immediately }
        fun isOnPolling(onPolling: Boolean) = apply { this.onPolling = onPolling }
        fun setPollingIntervalMilliseconds(interval: Long) = apply { pollingIntervalMilliseconds = interval }

        fun build(apiKey: String, deployType: DeployType) = TiaraABOptions(
            apiKey, deployType, running, updateConfigImmediately, onPolling, pollingIntervalMilliseconds,
        )
    }
}

/** Told once the client has started; the client is null when it could not start. */
interface TiaraABStartListener {
    fun onStart(tiaraAB: TiaraAB?)
}

/** The started client. This stand-in holds no experiment, so no user is put in any variation. */
class TiaraAB internal constructor(val options: TiaraABOptions) {
    fun activate(userId: String, idType: UserIdType, experimentKey: String): Variation? = null
}

object TiaraABFactory {
    /** Starts a client with the given options and hands it to the listener. */
    @JvmStatic
    fun asyncGetNewInstance(context: Context, options: TiaraABOptions, listener: TiaraABStartListener) {
        listener.onStart(if (options.isRunning) TiaraAB(options) else null)
    }
}
