/*
 * Creates ViewModels by matching the requested class against a fixed list of initializers and
 * running the match with the supplied extras.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
): ViewModelProvider.Factory {
    override fun <T1 : ViewModel> create(
        modelClass: Class<T1>,
        extras: CreationExtras
    ): T1 {
        var initializerValue: ViewModel? = null
        // The loop does not stop at a match, so each matching initializer runs and the last one
        // wins.
        for (viewModelInitializer in initializers) {
            if (viewModelInitializer.clazz == modelClass) {
                initializerValue = viewModelInitializer.initializer(extras)
                if (initializerValue !is ViewModel)
                    initializerValue = null
            }
        }
        // Reached when no initializer's class equals modelClass exactly; a subclass or superclass
        // does not match.
        if (initializerValue == null)
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return initializerValue as T1
    }
}
