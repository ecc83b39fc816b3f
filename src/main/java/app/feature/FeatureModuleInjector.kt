package app.feature

import app.di8.domainModule
import app.placeinfo.placeInfoModule
import app.widget.widgetIntentModule
import assistant.assistantModule
import com.brisavik.navi.home.di.homeScreensModule
import di.modules2.KoinModules
import di.modules2.ModuleInjector
import t50.presentationModule
import t50.settingAppModule
import t50.settingMapperModule
import t50.settingModule

/**
 * Screen features: the component modules of app.di.modules, the domain use cases of app.di8 and
 * the drive screen's view models and settings (t50), the entry-screen intents of WidgetIntentFactory, the place-info screen and the
 * Google Assistant state listener (assistant.assistantModule), and the home, search and settings
 * screens' view models (homeScreensModule).
 */
object FeatureModuleInjector : ModuleInjector {
    override fun inject() {
        app.di.modules.ModuleInjector.inject()
        KoinModules.modules.add(domainModule)
        KoinModules.modules.add(presentationModule)
        KoinModules.modules.add(settingModule)
        KoinModules.modules.add(settingAppModule)
        KoinModules.modules.add(settingMapperModule)
        KoinModules.modules.add(widgetIntentModule)
        KoinModules.modules.add(placeInfoModule)
        KoinModules.modules.add(assistantModule)
        KoinModules.modules.add(homeScreensModule)
    }
}
