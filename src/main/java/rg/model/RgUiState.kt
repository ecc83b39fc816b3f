/*
 * Models a screen state that is either empty or holds a required first model, an optional second
 * one and a preview list, each wrapping an RgInfo.
 */
package rg.model

import app.navigation.model.RgInfo

sealed class RgUiState {
    data object Empty : RgUiState()
    data class Data(
        val rg1UIModel: RG1UIModel,
        val rg2UIModel: RG2UIModel?,
        val previews: List<RGPreviewUIModel>,
    )
        : RgUiState() {
        data class RG1UIModel(
            val rgInfo: RgInfo
        )

        data class RG2UIModel(
            val rgInfo: RgInfo
        )

        data class RGPreviewUIModel(
            val rgInfo: RgInfo
        )
    }
}
