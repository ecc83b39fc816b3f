/*
 * A singleton () -> Unit whose call does nothing, for use where a cleanup callback is required.
 */
package app.banner

object NoOpCleanupFunction0 : () -> Unit {
    override fun invoke() = Unit
}
