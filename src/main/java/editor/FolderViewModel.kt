package editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.destination.repository.DestinationManager
import app.folder.model.Folder
import favorite.FavoritePlace
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The folders of the favourite editor: the user's folders, the ones the favourite is in, and the
 * save of the edited favourite through the destination repository.
 */
class FolderViewModel(
    private val destinationManager: DestinationManager,
) : ViewModel() {

    data class FolderState(
        val folders: List<Folder> = emptyList(),
        val selectedFolders: Set<String> = emptySet(),
        val isSaving: Boolean = false,
        val isSaveFailed: Boolean = false,
    )

    private val mutableFolderState = MutableStateFlow(FolderState())
    val folderState: StateFlow<FolderState> = mutableFolderState.asStateFlow()

    private var folderLoadFailed = false

    /** Loads the user's folders and the folders that hold the favourite with this beehive id. */
    fun getFolders(favoriteId: String) = viewModelScope.launch {
        val foldersResult = runCatching { destinationManager.getUserFolder() }
        val selectedResult = runCatching { destinationManager.getFoldersById(favoriteId) }
        folderLoadFailed = foldersResult.isFailure || selectedResult.isFailure
        val folders = foldersResult.getOrDefault(emptyList())
        val selected = selectedResult.getOrNull().orEmpty()
        mutableFolderState.update { it.copy(folders = folders, selectedFolders = selected) }
    }

    fun toggleFolder(folderName: String) = mutableFolderState.update { state ->
        val selected = if (folderName in state.selectedFolders) {
            state.selectedFolders - folderName
        } else {
            state.selectedFolders + folderName
        }
        state.copy(selectedFolders = selected)
    }

    /** Saves the favourite under the new name in the selected folders; onSaved runs only on success. */
    fun saveFavorite(favorite: FavoritePlace, name: String, onSaved: () -> Unit) = viewModelScope.launch {
        val state = mutableFolderState.value
        if (state.isSaving) return@launch
        if (folderLoadFailed) {
            mutableFolderState.update { it.copy(isSaveFailed = true) }
            return@launch
        }
        mutableFolderState.update { it.copy(isSaving = true, isSaveFailed = false) }
        val result = runCatching {
            destinationManager.save(favorite.placeInfo.copy(name = name), state.selectedFolders.toList()).getOrThrow()
        }
        mutableFolderState.update { it.copy(isSaving = false, isSaveFailed = result.isFailure) }
        if (result.isSuccess) onSaved()
    }
}
