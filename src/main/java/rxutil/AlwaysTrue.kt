/*
 * A predicate that returns true whether it is called with no argument or with any one argument.
 */
package rxutil

internal object AlwaysTrue : Function0<Boolean>, Function1<Any, Boolean> {

    override fun invoke(): Boolean {
        return true
    }

    override fun invoke(ignored: Any): Boolean {
        return true
    }
}
