/*
 * Empty callback passed to the front popup as its action callback.
 */
package parking.home.ui

object NoopActionD : Function0<Unit> {
    override fun invoke(): Unit {}
}
