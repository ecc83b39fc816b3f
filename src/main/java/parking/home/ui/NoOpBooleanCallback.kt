/*
 * Defines a file-private Boolean callback that ignores its argument and does nothing.
 */
package parking.home.ui

private val NoOpBooleanCallback = { _: Boolean -> }
