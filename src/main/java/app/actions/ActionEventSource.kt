/*
 * Pairs a mutable shared flow of UiEffect events with a coroutine scope.
 */
package app.actions

import app.checkpoint.UiEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

interface ActionEventSource {
    val actionEvent: MutableSharedFlow<UiEffect>
    val scope: CoroutineScope
}
