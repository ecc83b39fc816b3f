/*
 * A value-change confirmer that accepts every SheetValue by returning true.
 */
package app.bottomsheet

private object ConfirmAllLambda : (SheetValue) -> Boolean {
    override fun invoke(value: SheetValue): Boolean {
        return true
    }
}
