/*
 * Int callback that ignores its argument and does nothing when called.
 */
package electro.main.view

private object NoOpIntConsumer2 : Function1<Int, Unit> {
    override fun invoke(value: Int) {}
}
