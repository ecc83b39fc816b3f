package app.datasource

import app.source.DataSource
import qz.Logger2

/**
 * The Bluetooth source of indoor positioning, started while the app is in the foreground and
 * stopped when it goes to the background. Repeated start or stop calls do nothing.
 */
class BackgroundService : DataSource {
    constructor() : super()
    constructor(calledFrom: String) : super(calledFrom)

    var disposedStatus: Boolean = false
        private set

    override fun start() {
        if (!disposedStatus) {
            disposedStatus = true
            Logger2.printInfo("A12", "$calledFrom(${System.identityHashCode(this)}) BackgroundService Start")
        }
    }

    override fun stop() {
        if (disposedStatus) {
            disposedStatus = false
            Logger2.printInfo("A13", "$calledFrom(${System.identityHashCode(this)}) BackgroundService Stop")
        }
    }
}
