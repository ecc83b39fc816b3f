package auto

import android.app.Application
import app.torravan.ServicePlugin
import app.auto.wiring.AutoConnectionModule
import app.AppDelegateHolder
import org.koin.core.module.Module
import automodule.aaModule

class AutoServiceModule : ServicePlugin {

    override fun getKoinModule(): List<Module> {
        return AppDelegateHolder.koinModule + aaModule
    }

    override fun getServiceName(): String ="AUTO"

    override fun initialize(application: Application) {
        // A new AutoConnectionModule is made on every initialize call and handed to
        // AppDelegateHolder as its delegate.
        AppDelegateHolder.initialize(
            delegateInstance = AutoConnectionModule(),
        )
    }

}
