package app.lifecycle.flows

import android.app.Application
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import config.ModuleConfig

/**
 * Sets up Mavericks for the SDK's screens: their view models take the module's debug mode.
 */
object MavericksDelegates {
    fun initialize(application: Application, config: ModuleConfig) {
        Mavericks.initialize(application, MavericksViewModelConfigFactory(config.debugMode))
    }
}
