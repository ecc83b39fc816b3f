package app.feature

import app.di8.domainModule
import app.placeinfo.placeInfoModule
import app.widget.widgetIntentModule
import assistant.assistantModule
import di.modules2.KoinModules
import di.modules2.ModuleInjector
import t50.presentationModule

/**
 * Screen features: the component modules of app.di.modules, the domain use cases of app.di8 and
 * the drive screen's view models, the entry-screen intents of WidgetIntentFactory, the place-info screen and the
 * Google Assistant state listener (assistant.assistantModule).
 */
object FeatureModuleInjector : ModuleInjector {
    override fun inject() {
        app.di.modules.ModuleInjector.inject()
        KoinModules.modules.add(domainModule)
        KoinModules.modules.add(presentationModule)
        KoinModules.modules.add(widgetIntentModule)
        KoinModules.modules.add(placeInfoModule)
        KoinModules.modules.add(assistantModule)
    }
}
