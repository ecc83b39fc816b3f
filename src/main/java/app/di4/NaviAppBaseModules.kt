package app.di4

import app.config.server.ServerEnvironment
import app.config.server.ServerEnvironmentImpl
import app.flavor.FlavorStringProvider
import app.flavor.FlavorStringProviderImpl
import app.navigation.ScreenNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The app's screen navigator (one NavigatorImpl on the application context for the whole process),
 * the flavor's strings and the server environment that AppConfig reads.
 */
val naviAppBaseModules = module {
    single<ScreenNavigator> { NavigatorImpl(androidContext()) }
    single<FlavorStringProvider> { FlavorStringProviderImpl(androidContext()) }
    single<ServerEnvironment> { ServerEnvironmentImpl(androidContext()) }
}
