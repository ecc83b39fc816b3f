/*
 * Manages a screen of destination tags: listing them, deleting tags or removing destinations from
 * a tag, adding destinations, renaming, creating and sharing a tag link. Every outcome reaches the
 * UI as a TagEvent on uiEvent, and destructive actions first send a Confirm event and suspend
 * until the UI completes the CompletableDeferred it carries. Repository calls inside withProgress
 * raise isShowProgress for their duration. The current tagList snapshot is read synchronously to
 * decide whether a delete needs the extra confirmation about tags that still hold destinations.
 */
package app.place2

import app.livedata.update
import app.livedata.updateEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics4.CarOwnerEventSender
import app.api5.ApiException2
import app.data.api.DestinationRepository
import app.destination.Destination2
import app.destination.DestinationTag
import app.destination.repository.DestinationManager
import app.livedata.Event2
import app.livedata.LiveDataHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class TagViewModel(
    internal val myPlaceUseCase: DestinationManager,
    internal val destinationRepository: DestinationRepository,
    private val homeLogger: CarOwnerEventSender,
) : ViewModel(), KoinComponent, LiveDataHelper {

    companion object {
        const val MAX_TAG_LENGTH = 30
    }

    /**
     * One-shot messages for the UI; the Confirm variants carry a deferred that the UI must
     * complete with the user's answer, or the waiting coroutine stays suspended.
     */
    sealed class TagEvent {
        object Dismiss : TagEvent()
        object ShowCreateTagWithoutDestination : TagEvent()
        object ShowCreateTagWithDestination : TagEvent()
        class ShowTagNameEdit(val currentTagName: String) : TagEvent()
        class ShowDestinationAddScreen(val tagName: String) : TagEvent()
        object TagAddSucceeded : TagEvent()
        class TagNameChanged(val currentTagName: String) : TagEvent()
        object DestinationDeleteSucceeded : TagEvent()
        object TagDeleteSucceeded : TagEvent()
        class ShareTagUrl(val tagUrl: String) : TagEvent()
        object ShowTagUrlUnavailable : TagEvent()
        object ActionFailed : TagEvent()
        data class ShowTagSaveFailMessage(val errorMsg: String? = null) : TagEvent()
        object EditButtonClicked : TagEvent()
        data class ValidateFolderResult(val result: Result<String>): TagEvent()
        data class UpdateFolderResult(val result: Result<String>): TagEvent()

        class ConfirmTagDelete(val confirmDiffered: CompletableDeferred<Boolean>): TagEvent()
        class ConfirmTagAdd(val confirmDiffered: CompletableDeferred<Boolean>): TagEvent()
        class ConfirmTagEdit(val confirmDiffered: CompletableDeferred<Boolean>): TagEvent()
        class ConfirmTagRemove(val confirmDiffered: CompletableDeferred<Boolean>): TagEvent()
    }

    /**
     * Each of these four helpers emits its Confirm event and returns whatever Boolean the UI
     * completes the deferred with, so callers abort when it is false.
     */
    private suspend fun confirmTagDelete(): Boolean {
        val isDeleted = CompletableDeferred<Boolean>()
        updateEvent(uiEvent, TagEvent.ConfirmTagDelete(isDeleted))
        return isDeleted.await()
    }

    private suspend fun confirmTagEdit(): Boolean {
        val isEdited = CompletableDeferred<Boolean>()
        updateEvent(uiEvent, TagEvent.ConfirmTagEdit(isEdited))
        return isEdited.await()
    }

    private suspend fun confirmTagAdd(): Boolean {
        val isAdded = CompletableDeferred<Boolean>()
        updateEvent(uiEvent, TagEvent.ConfirmTagAdd(isAdded))
        return isAdded.await()
    }

    private suspend fun confirmTagRemove(): Boolean {
        val isRemoved = CompletableDeferred<Boolean>()
        updateEvent(uiEvent, TagEvent.ConfirmTagRemove(isRemoved))
        return isRemoved.await()
    }

    val tagList: StateFlow<List<DestinationTag>> = destinationRepository.tagList

    /**
     * Exposed as read-only LiveData but backed by MutableLiveData, so the update and updateEvent
     * helpers can still set values here.
     */
    val uiEvent: LiveData<Event2<TagEvent>> = MutableLiveData()
    val dataReloadEvent: LiveData<Event2<Unit>> = MutableLiveData()
    val isShowProgress: LiveData<Boolean> = MutableLiveData()
    val enableBtnEdit: LiveData<Boolean> = MutableLiveData()

    /**
     * Passing null as the tag asks the repository for the list not limited to one tag; a null
     * answer becomes an empty list.
     */
    suspend fun getAllPlaceList(): List<Destination2> {
        return destinationRepository.getTagDestinationList(null) ?: emptyList()
    }

    /**
     * Loads only when there is no tag list yet or the repository has flagged that a reload is
     * needed.
     */
    fun checkLoadData(isEdited: Boolean = false) {
        if (tagList.value == null ||
            destinationRepository.isNeedReload()) {
            refreshTagList(isEdited)
        }
    }

    // タグの場所のうち、指定された場所以外のIDを返す
    private suspend fun getMissingDestinationIds(
        destinationIdList: List<String>,
        tagName: String
    ): List<String>? {
        // Works on a mutable copy so the repository's list is untouched. For example, a tag
        // holding a, b and c with destinationIdList [b] yields [a, c]. Each given ID removes only
        // its first match, and a null repository result makes the whole method return null.
        val tagDestinationList = destinationRepository.getTagDestinationList(tagName)?.toMutableList()
        return tagDestinationList?.also { destinationList ->
            destinationIdList.forEach { destinationId ->
                val index = destinationList.indexOfFirst { destination ->
                    destination.destinationId == destinationId
                }
                if (index != -1) {
                    destinationList.removeAt(index)
                }
            }
        }?.map { it.destinationId }
    }

    /**
     * Returns true when the tag has no destinations, and also when it is missing from the list.
     */
    private fun isTagEmpty(tag: String): Boolean {
        return tagList.value
            ?.firstOrNull { it.tagName == tag }
            ?.let { it.destinationCount == 0 } ?: true
    }

    /**
     * True unless at least one named tag still holds destinations. For example, x with 0 and y
     * with 2 gives false, so the caller asks for the extra confirmation.
     */
    private fun areTagsEmpty(tags: List<String>): Boolean {
        return tagList.value.none { tags.contains(it.tagName) && it.destinationCount > 0 }
    }

    /**
     * Looks only at the first tag whose type equals 1; false when there is no such tag.
     */
    private fun hasEmptyTypedTag(): Boolean {
        return tagList.value?.firstOrNull { it.type == 1 }?.let {
            it.destinationCount == 0
        } ?: false
    }

    /**
     * The flag is reset only after process returns normally.
     */
    internal suspend fun withProgress(process: suspend () -> Unit) {
        update(isShowProgress, true)
        process.invoke()
        update(isShowProgress, false)
    }

    fun shareTag(tagName: String) = viewModelScope.launch(Dispatchers.Main.immediate) {
        withProgress {
            val tagUrl = destinationRepository.requestTagUrl(tagName)
            if (tagUrl != null && tagUrl.isNotEmpty()) {
                updateEvent(uiEvent, TagEvent.ShareTagUrl(tagUrl))
            } else {
                updateEvent(uiEvent, TagEvent.ShowTagUrlUnavailable)
            }
        }
    }

    /**
     * Clearing the reload flag before firing dataReloadEvent means a repeated refresh does not
     * fire it again until the repository sets the flag anew.
     */
    fun refreshTagList(isEdited: Boolean = false) = viewModelScope.launch(Dispatchers.Main.immediate) {
        withProgress {
            destinationRepository.updateTagList(isEdited)
        }
        if (destinationRepository.isNeedReload()) {
            destinationRepository.updateNeedReload(false)
            updateEvent(dataReloadEvent, Unit)
        }
    }

    fun deleteTag(tag: String) = viewModelScope.launch(Dispatchers.Main.immediate) {
        if (!confirmTagRemove()) return@launch
        // タグに場所がある場合は確認する
        val isAddDestinationInTag = if (isTagEmpty(tag)) true else confirmTagEdit()
        withProgress {
            if (destinationRepository.deleteTag(tag, isAddDestinationInTag)) {
                updateEvent(uiEvent, TagEvent.TagDeleteSucceeded)
            } else {
                updateEvent(uiEvent, TagEvent.ActionFailed)
            }
        }
    }

    /**
     * Same flow as deleteTag but for several tags at once; the second prompt is shown if any of
     * them still holds destinations.
     */
    fun deleteTags(list: List<DestinationTag>) {
        val tagNames = list.map { it.tagName }
        viewModelScope.launch(Dispatchers.Main) {
            if (!confirmTagRemove()) return@launch
            // タグに場所がある場合は確認する
            val isAddDestinationInTag = if (areTagsEmpty(tagNames)) true else confirmTagEdit()
            withProgress {
                if (destinationRepository.deleteTags(tagNames, isAddDestinationInTag)) {
                    updateEvent(uiEvent, TagEvent.TagDeleteSucceeded)
                } else {
                    updateEvent(uiEvent, TagEvent.ActionFailed)
                }
            }
        }
    }

    fun deleteDestinationInTag(
        destinationIdList: List<String>,
        tagName: String?
    ) = viewModelScope.launch(Dispatchers.Main.immediate) {
        var isDestinationDeleted = false
        // A null or empty tag name means the destinations themselves are deleted; otherwise they
        // are removed from the tag only.
        if (tagName.isNullOrEmpty()) {
            if (!confirmTagDelete()) return@launch
            withProgress {
                isDestinationDeleted = destinationRepository.deleteDestination(destinationIdList).isSuccess
            }
        } else {
            // If the tag's destinations cannot be read, the method returns without a confirmation
            // or any result event.
            val missingIdList = getMissingDestinationIds(destinationIdList, tagName) ?: return@launch
            if (!confirmTagAdd()) return@launch
            // タグから場所を削除
            withProgress {
                // The destinations to keep are registered again under the tag, so the removed IDs
                // drop out of it.
                isDestinationDeleted = destinationRepository.registerTag(
                    tagName,
                    missingIdList,
                    true
                )
            }
        }
        // Any early return above skips this step, so ActionFailed is sent only when the repository
        // call ran and failed.
        if (!isDestinationDeleted) {
            updateEvent(uiEvent, TagEvent.ActionFailed)
        } else {
            updateEvent(uiEvent, TagEvent.DestinationDeleteSucceeded)
        }
    }

    fun addDestinationInTag(tag: String, destinationIdList: List<String>) =
        viewModelScope.launch(Dispatchers.Main) {
            withProgress {
                // A success sends TagAddSucceeded. A failure sends ShowTagSaveFailMessage with the
                // API error's detail message, or null when the exception is not an ApiException2.
                val result = myPlaceUseCase.addTagWith(tag, destinationIdList)
                if (result.isSuccess) {
                    updateEvent(uiEvent, TagEvent.TagAddSucceeded)
                }
                result.exceptionOrNull()?.also {
                    val errorMsg = (it as? ApiException2)?.error?.detailMessage
                    updateEvent(uiEvent, TagEvent.ShowTagSaveFailMessage(errorMsg))
                }
            }
        }

    fun successChangeTagName(newName: String) {
        updateEvent(uiEvent, TagEvent.TagNameChanged(newName))
    }

    /**
     * The Result from validation is forwarded unchanged, so the UI handles both success and
     * failure.
     */
    fun validateFolder(name: String) = viewModelScope.launch {
        updateEvent(
            uiEvent, TagEvent.ValidateFolderResult(
                myPlaceUseCase.validateFolder(name)
            )
        )
    }

    fun updateFolder(
        new: String,
        old: String
    ) = viewModelScope.launch {
        // Argument order is new name first, then old name, matching updateFolderName.
        updateEvent(uiEvent, TagEvent.UpdateFolderResult(
            myPlaceUseCase.updateFolderName(new, old)
        ))
    }

    fun createTag() = viewModelScope.launch(Dispatchers.Main.immediate) {
        homeLogger.sendMyPlaceEventTagAdd()
        // Chooses which create screen to show from the state of the first tag of type 1.
        if (hasEmptyTypedTag()) {
            updateEvent(uiEvent, TagEvent.ShowCreateTagWithoutDestination)
        } else {
            updateEvent(uiEvent, TagEvent.ShowCreateTagWithDestination)
        }
    }

    fun updateTagName(oldTag: String) = viewModelScope.launch(Dispatchers.Main.immediate) {
        updateEvent(uiEvent, TagEvent.ShowTagNameEdit(oldTag))
    }

    fun showDestinationAddScreen(tagName: String) {
        homeLogger.sendMyPlaceTagPageEventTagEdit()
        // Leading and trailing spaces are trimmed, so "  Home " is passed on as "Home".
        updateEvent(uiEvent, TagEvent.ShowDestinationAddScreen(tagName.trim()))
    }

    fun updateBtnEdit(tagList: List<DestinationTag>) {
        // Editing is enabled only when at least one tag has a non-empty name.
        update(enableBtnEdit, tagList.filter { !it.tagName.isNullOrEmpty() }.isNotEmpty())
    }

    fun onClickBtnEdit() {
        updateEvent(uiEvent, TagEvent.EditButtonClicked)
    }
}
