/*
 * Defines a typed key-value container whose lookup is left to subclasses; Empty returns null for
 * every key.
 */
package app.viewmodel3

abstract class CreationExtras {
    internal val map: MutableMap<Key<*>, Any?> = mutableMapOf()

    interface Key<T1>

    abstract operator fun <T2> get(key: Key<T2>): T2?

    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
