/*
 * Keeps the current MainUiState in a StateFlow. setVisible and setSize each replace one field, and
 * a coroutine started on scope at construction copies each emitted media state into it. Every
 * update copies the current value, so the other fields are kept.
 */
package teltevio.mainui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kakao.media.usecase.ListenMediaPlayingTypeUseCase

class MainUiStateHolder(
    val scope: CoroutineScope,
    private val listenMediaStateUseCase: ListenMediaPlayingTypeUseCase
) {
    private val _uiState = MutableStateFlow(MainUiState())
    val uiState = _uiState.asStateFlow()

    val isShowing: Boolean
        get() = _uiState.value.visible

    internal fun setVisible(visible: Boolean) {
        _uiState.value = _uiState.value.copy(visible = visible)
    }

    internal fun setSize(teltevioViewSize: LayoutSize) {
        _uiState.value = _uiState.value.copy(size = teltevioViewSize)
    }

    /**
     * This block comes after _uiState, so the flow already exists when the coroutine writes to it.
     */
    init {
        // Mirror every media state change into the UI state.
        scope.launch {
            listenMediaStateUseCase().collect { mediaState ->
                _uiState.value = _uiState.value.copy(mediaState = mediaState)
            }
        }
    }
}
