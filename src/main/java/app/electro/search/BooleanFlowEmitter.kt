/*
 * Emits the boolean fixed at construction into the view model's mapCameraMovedByUserFlow on every
 * invocation.
 */
package app.electro.search

@Suppress("ktlint:standard:function-naming")
private class BooleanFlowEmitter(
    private val viewModel: SearchViewModel,
    private val value: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.mapCameraMovedByUserFlow.emit(value)
    }
}
