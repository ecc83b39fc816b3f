package di.modules2

import module.KoinModule
import kotlin.jvm.JvmField

object ModuleRegistry {
    /**
     * Exposed as a plain static field to Java, with no getter.
     */
    @JvmField
    val modules = ArrayList<KoinModule>()
}
