package di

import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * A library's Koin module, with the types it offers to the modules of other libraries.
 */
interface ModuleProvider {
    val module: Module

    val exportTypes: List<ExportType>
}

/**
 * One type a module exports.
 */
data class ExportType(val type: KClass<*>, val qualifier: Qualifier? = null) {
    fun with(qualifier: Qualifier): ExportType = copy(qualifier = qualifier)
}

typealias TypeDefinition = ExportType

fun typed(type: KClass<*>): ExportType = ExportType(type)
