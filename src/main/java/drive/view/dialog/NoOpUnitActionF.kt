/*
 * No-argument callback whose body is empty, so invoking it changes nothing.
 */
package drive.view.dialog

object NoOpUnitActionF : () -> Unit {
    override fun invoke() {}
}
