/*
 * No-argument callback whose body is empty, so invoking it changes nothing.
 */
package drive.view.dialog

object NoOpUnitActionE : () -> Unit {
    override fun invoke() {}
}
