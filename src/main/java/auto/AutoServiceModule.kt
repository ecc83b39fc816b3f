/*
 * Registers the AUTO service plugin: its Koin module list joins the holder's modules with the
 * presentation and projection modules, and initialize hands AppDelegateHolder a new
 * AutoConnectionModule.
 */
package auto

import android.app.Application
import app.torravan.ServicePlugin
import app.auto.wiring.AutoConnectionModule
import app.auto.wiring.autoProjectionModule
import app.AppDelegateHolder
import org.koin.core.module.Module
import app.car.di.presentationModule as aaModule

class AutoServiceModule : ServicePlugin {

    override val koinModule: List<Module>
        get() = AppDelegateHolder.koinModule + aaModule + autoProjectionModule

    override val serviceName: String = "AUTO"

    override fun initialize(application: Application) {
        AppDelegateHolder.initialize(
            delegateInstance = AutoConnectionModule(),
        )
    }

}
