package app.util

import io.reactivex.functions.Function as o_2

/**
 * This stateless singleton ignores its argument. Typing it on Any lets one instance serve wherever
 * an o_2<Any, Unit> is expected.
 */
object UnitConsumer : o_2<Any, Unit> {
    override fun apply(unit: Any) {
        //do nothing!
    }
}
