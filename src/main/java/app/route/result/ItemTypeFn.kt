/*
 * Identity function from Int to Int that returns the given value unchanged.
 */
package app.route.result

internal object ItemTypeFn : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
