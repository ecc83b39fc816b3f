/*
 * Names the two values the modal sheet can settle at.
 */
package app.drive.modal

enum class ModalSheetValue {
    Hidden,
    Expanded
}
