/*
 * Two values marking whether the soft keyboard is open or closed.
 */
package app.toast

enum class KeyboardVisibility { Opened, Closed }
