/*
 * Models a toggle by two read-only flags, isOn and isActive, and gives it two concrete forms.
 */
package app.navigation.state

sealed class ToggleState {
    abstract val isOn: Boolean
    abstract val isActive: Boolean

    /**
     * Any combination of the flags is allowed, and as a data class, equal flags compare equal.
     */
    data class ActiveToggleState(
        override val isOn: Boolean,
        override val isActive: Boolean,
    ) : ToggleState()

    /**
     * InactiveToggleState reports both flags false, like ActiveToggleState(false, false).
     */
    data object InactiveToggleState : ToggleState() {
        override val isActive: Boolean = false
        override val isOn: Boolean = false
    }
}
