/*
 * Boolean callback that ignores its argument, for callers requiring a handler.
 */
package app.route.result

internal object NoOpBooleanCallback : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }

}
