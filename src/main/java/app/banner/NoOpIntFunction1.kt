/*
 * A singleton (Int) -> Unit that ignores its argument and returns Unit.
 */
package app.banner

object NoOpIntFunction1 : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
