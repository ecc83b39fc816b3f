/*
 * Copies title and msg from LabDeprecatedMessage2 into LabDeprecatedMessage.
 */
package app.lab

internal fun LabDeprecatedMessage2.toDomain(): LabDeprecatedMessage {
    return LabDeprecatedMessage(
        title = title,
        msg = msg,
    )
}
