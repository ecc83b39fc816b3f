/*
 * Accepts any Int and discards it, so calling it has no effect.
 */
package electro.main.view

private object NoOpIntConsumer : Function1<Int, Unit> {
    override fun invoke(value: Int) {}
}
