package di.modules2

import kotlin.jvm.JvmField

/**
 * The modules that startKoin loads. It is the same list as ModuleRegistry.modules, so what the
 * injectors put in either one is loaded.
 */
object KoinModules {
    @JvmField
    val modules = ModuleRegistry.modules
}
