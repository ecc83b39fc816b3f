/*
 * Adds the TelteVio module to the shared ModuleRegistry whenever inject runs.
 */
package app.di.module2

import di.modules2.ModuleInjector
import di.modules2.ModuleRegistry

object TelteVioModuleInjector : ModuleInjector {
    override fun inject() {
        ModuleRegistry.modules.add(TelteVioModuleProvider.telteVioModule)
    }
}
