/*
 * Holds one process-wide, mutable list of Koin modules, exposed as a static field with no getter.
 */
package di.modules2

import org.koin.core.module.Module
import kotlin.jvm.JvmField

object ModuleRegistry {
    @JvmField
    val modules = ArrayList<Module>()
}
