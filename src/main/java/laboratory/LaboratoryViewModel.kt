/*
 * Backs the laboratory screen: it loads each feature's info from the manager, turns it into items
 * wired to the click handlers and publishes them in labItems. A saved "focus_key" picks one
 * feature to scroll to, and to highlight and preview if it has a preview. One-off UI actions go
 * out through uiEvent. Switch clicks write the toggled state, read it back, replace that item and
 * log it.
 */
package laboratory

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import app.lab.LabFeature
import app.lab.LaboratoryInfo
import app.lab2.LaboratoryManager
import app.livedata.LiveDataHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LaboratoryViewModel(
    savedInstanceState: Bundle?,
    private val laboratoryManager: LaboratoryManager,
    private val laboratoryLogger: LaboratoryReporter
) : ViewModel(), LiveDataHelper {

    val labItems: LiveData<List<LaboratoryItem>> = createLiveData()

    /**
     * With no replay or buffer, an event emitted while nothing collects uiEvent is lost.
     */
    private val uiEvents = MutableSharedFlow<LaboratoryEvent>()
    val uiEvent: SharedFlow<LaboratoryEvent> = uiEvents.asSharedFlow()

    init {
        viewModelScope.launch {
            val labInfoList = laboratoryManager.getLaboratoryInfoList()
            val labItemList = toLabItems(labInfoList)
            labItems.update(labItemList)

            val focusKey = savedInstanceState?.getString("focus_key")

            // Runs after the list is published, since focusItem finds its target in
            // labItems.value.
            focusItem(focusKey)
        }
    }

    private fun toLabItems(infos: List<LaboratoryInfo>): List<LaboratoryItem> =
        infos.map { info ->
            info.toItem(onClickSwitch = ::handleClickSwitch, onClickPreview = ::handleClickPreview)
        }

    // Scrolls to the requested feature, then highlights it and opens its preview if it has one.
    private suspend fun focusItem(focusKey: String?) {
        if (focusKey == null) return

        val feature = LabFeature.getFeature(focusKey) ?: return

        val labItems = labItems.value ?: return

        val targetIndex = labItems.indexOfFirst { labItem -> labItem.key.key == feature.key }

        if (targetIndex < 0) return

        // Each step waits 200 ms, so the highlight and preview come about 400 ms after focusing
        // starts.
        delay(200)
        uiEvents.emit(LaboratoryEvent.ScrollTo(targetIndex))

        val previewParam = feature.preview ?: return

        delay(200)
        uiEvents.emit(LaboratoryEvent.ShowHighLighting(targetIndex))
        uiEvents.emit(LaboratoryEvent.ShowPreviewDialog(previewParam))
    }

    fun handleClickPreview(item: LaboratoryItem, index: Int) {
        viewModelScope.launch {
            val params = item.key.preview ?: return@launch
            uiEvents.emit(LaboratoryEvent.ShowPreviewDialog(params))
        }
    }

    fun handleClickSwitch(item: LaboratoryItem, index: Int) {
        viewModelScope.launch {
            laboratoryManager.setActive(item.key, !item.isChecked)
            // Reads the state back, so the item shows what the manager stored rather than what was
            // asked for.
            val newValue = laboratoryManager.isActive(item.key)
            replaceItem(index, item.copy(isChecked = newValue))
            laboratoryLogger.sendClickEvent(item.key, newValue)
            // The warning appears only when a feature is turned on.
            if (newValue && item.key.warning != null) {
                uiEvents.emit(LaboratoryEvent.ShowWarningDialog(checkNotNull(item.key.warning)))
            }
        }
    }

    private fun replaceItem(index: Int, value: LaboratoryItem) {
        // Works on a copy so a new list is published, and does nothing while the value is null.
        labItems.value?.toMutableList()?.apply {
            this[index] = value
            labItems.update(this)
        }
    }
}
