/*
 * Holds an optional close callback that receives the T instance.
 */
package app.di.definition

data class Callbacks<T>(
    val onClose: ((T) -> Unit)? = null
)
