/*
 * Holds image viewer screen state as Compose state; every setter replaces uiState with a copy, so
 * observers recompose on each change.
 */
package ui.imageviewer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.tracking.screen.AnalyticsTracker
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import ui.imageviewer.model.ImageViewerUiState

class CompositeImageViewerViewModel(
    private val tracker: AnalyticsTracker
) : CompositeBaseViewModel() {

    var uiState by mutableStateOf(ImageViewerUiState())

    fun setCurrentIndex(index: Int) {
        uiState = uiState.copy(currentIndex = index)
    }

    /**
     * Pairs each string with its list index as an ImageItem; index is stored without range
     * checking.
     */
    fun setImages(imageArrayList: ArrayList<String>, index: Int) {
        uiState = uiState.copy(
            images = imageArrayList.mapIndexed { i, item ->
                ImageViewerUiState.ImageItem(i, item)
            },
            currentIndex = index,
        )
    }
}
