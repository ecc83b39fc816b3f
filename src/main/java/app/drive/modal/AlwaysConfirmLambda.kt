/*
 * Accepts every sheet value, since invoke returns true for any value.
 */
package app.drive.modal

private object AlwaysConfirmLambda : (ModalSheetValue) -> Boolean {
    override fun invoke(it: ModalSheetValue): Boolean = true
}
