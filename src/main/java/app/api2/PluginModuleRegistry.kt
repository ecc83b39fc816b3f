/*
 * Builds the plugin Koin module once and exposes it through a getter, named PluginModuleRegistry
 * for Java callers.
 */
@file:JvmName("PluginModuleRegistry")

package app.api2

import org.koin.core.module.Module
import org.koin.dsl.module

private val pluginModules: Module = module(moduleDeclaration = PluginModuleDefinition)

val naviAppPluginModules: Module
    get() = pluginModules
