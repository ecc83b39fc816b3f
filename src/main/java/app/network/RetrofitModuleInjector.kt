package app.network

import di.modules2.ModuleInjector

/**
 * Network modules. The files declare none beside those ModuleRegistry adds
 * (naviAppNaviClientModules) and the data layer's API services (DataModuleInjector), so this adds
 * nothing of its own.
 */
object RetrofitModuleInjector : ModuleInjector {
    override fun inject() {
    }
}
