/*
 * Empty callback passed to the front popup as its closed callback.
 */
package parking.home.ui

object NoopActionC : Function0<Unit> {
    override fun invoke(): Unit {}
}
