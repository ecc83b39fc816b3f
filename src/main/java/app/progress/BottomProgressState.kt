/*
 * Bottom progress area state: either Empty, or Data carrying estimate info, an optional progress
 * model and an isNew flag.
 */
package app.progress

import app.navigation.model.BottomInfo

sealed class BottomProgressState {
    data object Empty : BottomProgressState()
    data class Data(
        val estimateData: BottomInfo,
        val progressModel: BottomProgressUIModel?,
        val isNew: Boolean,
    ) : BottomProgressState()
}
