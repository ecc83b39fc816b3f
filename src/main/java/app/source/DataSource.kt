package app.source

import dalrator.core.IndoorLocation

/**
 * Base of the location SDK's data sources. [calledFrom] names the owner in the start and stop logs.
 */
abstract class DataSource {
    val calledFrom: String

    // Set through isSaveLog; subclasses write their raw data to Logger2 while it is on.
    var saveLog: Boolean = false
    var saveLocation: Boolean = false

    // The last location this source emitted, or null before the first one.
    var latestLoc: IndoorLocation? = null

    constructor() : this("")

    constructor(calledFrom: String) {
        this.calledFrom = calledFrom
    }

    abstract fun start()

    abstract fun stop()

    open fun setMonitoring(monitoringManager: Any) {}

    fun isSaveLog(flag: Boolean) {
        saveLog = flag
        saveLocation = flag
    }

    companion object {
        // True once the "vehicle" GPS source has received a fix since it was started.
        @Volatile
        var dataIn: Boolean = false
    }
}
