/*
 * Supplies the current wall-clock time in milliseconds and ignores its Unit argument.
 */
package app.home.ui

object CurrentTimeSupplier : (Unit) -> Long {
    override fun invoke(it: Unit): Long = System.currentTimeMillis()
}
