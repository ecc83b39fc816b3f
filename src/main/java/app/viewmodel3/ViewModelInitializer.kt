/*
 * Pairs a ViewModel class with the function that builds it from extras.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer <T : ViewModel> (
    internal val clazz: Class<T>,
    internal val initializer: (extras: CreationExtras) -> T
)
