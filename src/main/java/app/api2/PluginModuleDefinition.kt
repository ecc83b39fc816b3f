/*
 * Module declaration that registers SingletonFactory as the single ApiContainer binding in
 * whichever Koin module invokes it.
 */
package app.api2

import app.torravan.ApiContainer
import org.koin.core.module.Module

internal object PluginModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Root 스코프에 싱글턴으로 등록한다.
        module.single<ApiContainer>(definition = SingletonFactory)
    }
}
