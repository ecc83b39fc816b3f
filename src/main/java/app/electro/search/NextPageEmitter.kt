/*
 * Emits a FocusStation effect built from a shared index, a shared GeoPoint and a flag, as a
 * coroutine body.
 */
package app.electro.search

import app.checkpoint.UiEffect
import app.config.server.GeoPoint
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class NextPageEmitter(
    private val index: Ref.IntRef,
    private val viewModel: SearchViewModel,
    private val pos: Ref.ObjectRef<GeoPoint>,
    private val flag: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both refs are read at invoke time, so an index of 3 requests focus on 4.
        viewModel.actionEvents.emit(
            UiEffect.FocusStation(index.element + 1, pos.element, flag)
        )
    }
}
