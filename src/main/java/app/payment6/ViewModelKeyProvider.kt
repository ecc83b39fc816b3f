/*
 * Returns the JVM class name of keyClass, for use as the view model key.
 */
package app.payment6

import kotlin.reflect.KClass

class ViewModelKeyProvider(
    private val keyClass: KClass<*>,
) : () -> String {
    override fun invoke(): String {
        return keyClass.java.name
    }
}
