/*
 * Three toggle states, with Indeterminate for neither on nor off.
 */
package ui.state

enum class ToggleState {
    On,
    Off,
    Indeterminate
}
