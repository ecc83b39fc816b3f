package app.profile

import di.AuthModule
import di.modules2.KoinModules
import di.modules2.ModuleInjector

/**
 * The signed-in user's modules: the AuthManager of di.AuthModule.
 */
object ProfileModuleInjector : ModuleInjector {
    override fun inject() {
        KoinModules.modules.add(AuthModule.module)
    }
}
