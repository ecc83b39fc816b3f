package sdk

import bridge.SdkBridge
import org.koin.core.Koin
import org.koin.core.module.Module

/**
 * Entry of the car owner SDK. The vertical hands it the app's Koin container (initKoin) and then
 * its bridge to the app (initialize).
 */
object CarOwnerSdk {
    /**
     * Appended to the vertical's own modules; the car owner screens get their dependencies from
     * the vertical's modules, so the SDK adds none of its own.
     */
    val koinModule: List<Module> = emptyList()

    lateinit var koin: Koin
        private set

    lateinit var bridge: SdkBridge
        private set

    fun initKoin(koin: Koin) {
        this.koin = koin
    }

    fun initialize(bridge: SdkBridge) {
        this.bridge = bridge
    }
}
