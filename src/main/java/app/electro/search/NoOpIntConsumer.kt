/*
 * An Int callback that ignores its argument and does nothing.
 */
package app.electro.search

private object NoOpIntConsumer : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
