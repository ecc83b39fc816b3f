/*
 * A state filter that admits every sheet value by always returning true.
 */
package app.drive.modal

internal object AcceptAnyStateFilter : (ModalSheetValue) -> Boolean {
    override fun invoke(state: ModalSheetValue) = true
}
