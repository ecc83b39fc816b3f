/*
 * Holds a title and message, either of which may be null.
 */
package app.lab

data class LabDeprecatedMessage(
    val title: String?,
    val msg: String?,
)
