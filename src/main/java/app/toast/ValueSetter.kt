/*
 * Frame callback that writes each animated value into the state.
 */
package app.toast

internal class ValueSetter(
    private val animatable: FloatAnimationState
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        animatable.valueState.value = v
    }
}
