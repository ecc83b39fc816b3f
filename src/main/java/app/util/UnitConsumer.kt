package app.util

import io.reactivex.functions.Function

/**
 * This stateless singleton ignores its argument. Typing it on Any lets one instance serve wherever
 * a Function<Any, Unit> is expected.
 */
object UnitConsumer : Function<Any, Unit> {
    override fun apply(unit: Any) {
        //do nothing!
    }
}
