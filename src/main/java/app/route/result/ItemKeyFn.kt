/*
 * Identity function from Int to Int that returns its argument unchanged.
 */
package app.route.result

internal object ItemKeyFn : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
