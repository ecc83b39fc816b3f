/*
 * Maps a Boolean to On or Off and never yields Indeterminate.
 */
package ui.state

fun ToggleableState(value: Boolean) = if (value) ToggleState.On else ToggleState.Off
