/*
 * Adapts Android CreationExtras to a Koin parameter holder. Lookups for SavedStateHandle are built
 * from the extras, and every other lookup goes to the stored parameters.
 */
package app.viewmodel5

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

/**
 * The initial-values supplier runs once, at construction. Its values are copied into a new mutable
 * list, which is empty when no supplier is given.
 */
internal class MutableCreationExtras(
    initialValues: (() -> ParametersHolder)? = null,
    val extras: CreationExtras
) : ParametersHolder(initialValues?.invoke()?.values?.toMutableList() ?: mutableListOf()) {
    /**
     * For SavedStateHandle the index is ignored and a handle is created from the extras.
     */
    override fun <T> elementAt(index: Int, clazz: KClass<*>): T = createOrInvoke(clazz) {
        super.elementAt(index, clazz)
    }

    override fun <T> getOrNull(clazz: KClass<*>): T? = createOrInvoke(clazz) {
        super.getOrNull(clazz)
    }

    // A SavedStateHandle is built from the extras; any other type comes from the held parameters.
    private fun <T> createOrInvoke(clazz: KClass<*>, block: () -> T): T = if (clazz == SavedStateHandle::class) {
        extras.createSavedStateHandle() as T
    } else {
        block()
    }
}
