/*
 * No-argument callback whose body is empty, so invoking it changes nothing.
 */
package drive.view.dialog

object NoOpUnitActionG : () -> Unit {
    override fun invoke() {}
}
