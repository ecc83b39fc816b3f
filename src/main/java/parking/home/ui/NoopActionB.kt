/*
 * Empty callback passed to the front popup as its deleted callback.
 */
package parking.home.ui

object NoopActionB : Function0<Unit> {
    override fun invoke(): Unit {}
}
