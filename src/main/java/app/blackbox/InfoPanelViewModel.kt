/*
 * Holds a FinUIModel StateFlow that show and hide switch between FinUIModel(true) and
 * FinUIModel.EMPTY; the type and orientation callbacks do nothing.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.fin.FinUIModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InfoPanelViewModel : GuideBaseViewModel() {

    override fun setType(type: DriveUIModel.Type2) {
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    fun hide() {
        this.mutableData.value = FinUIModel.EMPTY
    }

    fun show() {
        this.mutableData.value = FinUIModel(true)
    }

    /**
     * EMPTY is both the initial value and the hidden state.
     */
    private val mutableData = MutableStateFlow<FinUIModel>(FinUIModel.EMPTY)
    val data: StateFlow<FinUIModel> = mutableData.asStateFlow()
}
