package app.electro.search

import app.checkpoint.UiEffect

/**
 * Hands each one-time effect of the view model to the fragment's common effect handling.
 */
class ActionEventCollector(
    private val fragment: ElectroMainFragment
) : suspend (UiEffect) -> Unit {
    override suspend fun invoke(effect: UiEffect) {
        fragment.handleCommonEffect(effect)
    }
}
