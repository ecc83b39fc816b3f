/*
 * Top-level functions forward Koin start, stop and module loading to the platform default context,
 * so all of them act on one shared global application.
 */
package koin.facade

import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.mp.KoinPlatformTools

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication = KoinPlatformTools.defaultContext().startKoin(appDeclaration)
fun loadKoinModules(module: Module) = KoinPlatformTools.defaultContext().loadKoinModules(module)
fun loadKoinModules(modules: List<Module>) = KoinPlatformTools.defaultContext().loadKoinModules(modules)
fun unloadKoinModules(module: Module) = KoinPlatformTools.defaultContext().unloadKoinModules(module)
fun unloadKoinModules(modules: List<Module>) = KoinPlatformTools.defaultContext().unloadKoinModules(modules)
fun stopKoin() = KoinPlatformTools.defaultContext().stopKoin()
/**
 * Takes an already configured application instead of building one from a declaration block.
 */
fun startKoin(koinApplication: KoinApplication): KoinApplication =KoinPlatformTools.defaultContext().startKoin(koinApplication)
