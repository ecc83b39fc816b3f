package app.di.modules

import app.di.carInfoModules
import app.di.carOwnerModules
import app.di.navigationEngineModule
import app.di.notificationModule
import app.di.placeSaveModule
import app.di.placeTagAddModule
import app.di.placeTagAddWidgetModule
import app.di.placeTagEditDetailModule
import app.di.placeTagEditModule
import app.di.routeViewMoudel
import app.di.settingsModule
import app.di.tagRepositoryModule
import app.di.userPreferencesModule
import app.di.viewModels
import app.di.webViewActivityActionModule
import app.di.webViewNaviResultClassModule
import app.di.widgetSettingModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The component modules that app.di declares, as one module for ModuleInjector to register.
 */
object ComponentSettingModules {
    fun getComponentSettingModules(): Module = module {
        includes(
            webViewActivityActionModule,
            notificationModule,
            webViewNaviResultClassModule,
            userPreferencesModule,
            carOwnerModules,
            navigationEngineModule,
            placeSaveModule,
            placeTagAddModule,
            placeTagEditDetailModule,
            placeTagAddWidgetModule,
            placeTagEditModule,
            routeViewMoudel,
            viewModels,
            carInfoModules,
            widgetSettingModule,
            settingsModule,
            tagRepositoryModule,
        )
    }
}
