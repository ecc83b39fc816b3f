/*
 * Drops the offset and runs onChange on every call.
 */
package app.drive.modal

import androidx.compose.ui.geometry.Offset

private class OffsetChangeLambda(private val onChange: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onChange()
    }
}
