package app.navigation.state

sealed class ToggleState {
    abstract val isOn: Boolean
    abstract val isActive: Boolean

    data class Data(
        override val isOn: Boolean,
        override val isActive: Boolean,
    ) : ToggleState()

    /**
     * Empty reports both flags false, like Data(false, false).
     */
    data object Empty : ToggleState() {
        override val isActive: Boolean = false
        override val isOn: Boolean = false
    }
}
