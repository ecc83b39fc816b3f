/*
 * On inject, appends the component setting modules to the shared ModuleRegistry modules
 * collection.
 */
package app.di.modules

import di.modules2.ModuleRegistry

object ModuleInjector : di.modules2.ModuleInjector {
    override fun inject() {
        ModuleRegistry.modules.add(ComponentSettingModules.getComponentSettingModules())
    }
}
