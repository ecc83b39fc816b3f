/*
 * Toggle on/off state; the URL variant also carries a nullable URL defaulting to null.
 */
package app.toggle

sealed class ToggleState {
    class SimpleToggleState(val isTurnOn: Boolean): ToggleState()
    class UrlToggleState(val isTurnOn: Boolean, val url: String? = null): ToggleState()
}
