/*
 * A singleton () -> Unit whose call has no effect, so no new lambda has to be created.
 */
package app.banner

object NoOpUnitFunction0 : () -> Unit {
    override fun invoke() = Unit
}
