/*
 * Models an active flag: Filled carries the value, while Empty always reports false.
 */
package app.navigation.state

sealed class ActiveState {
    abstract val isActive: Boolean

    data class Filled(
        override val isActive: Boolean,
    ) : ActiveState() {
        /**
         * Prints the case as Data, not Filled.
         */
        override fun toString(): String {
            return "Data(isActive=$isActive)"
        }
    }

    data object Empty : ActiveState() {
        override val isActive: Boolean
            get() = false
    }
}
