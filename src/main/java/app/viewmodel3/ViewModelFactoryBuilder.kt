/*
 * Collects class and initializer pairs in insertion order and turns them into an
 * InitializerViewModelFactory. build copies the list into an array, so pairs added afterwards are
 * not seen by that factory.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder{
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>,
                                       initializer: (extras: CreationExtras) -> T) {
        // The star-projected cast lets initializers for different ViewModel types share one list.
        @Suppress("UNCHECKED_CAST")
        initializers += (ViewModelInitializer(clazz.java as Class<T>, initializer)
                as ViewModelInitializer<*>)
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
