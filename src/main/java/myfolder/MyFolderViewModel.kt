package myfolder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.destination.repository.DestinationManager
import app.folder.model.Folder
import k60.FolderModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The user's folders of saved places, loaded through the destination repository. The default
 * folder comes first, the others keep the server's order.
 */
class MyFolderViewModel(
    private val destinationManager: DestinationManager,
) : ViewModel() {

    data class MyFolderUiState(
        val folders: List<FolderModel> = emptyList(),
        val isLoading: Boolean = true,
        val isLoadFailed: Boolean = false,
    )

    private val mutableUiState = MutableStateFlow(MyFolderUiState())
    val uiState: StateFlow<MyFolderUiState> = mutableUiState.asStateFlow()

    init {
        loadFolders()
    }

    fun loadFolders() = viewModelScope.launch {
        mutableUiState.update { it.copy(isLoading = true, isLoadFailed = false) }
        runCatching { destinationManager.getUserFolder() }
            .onSuccess { folders ->
                val models = folders.mapIndexed { index, folder -> folder.toFolderModel(index) }
                    .sortedByDescending { it.updateTime }
                mutableUiState.update { it.copy(folders = models, isLoading = false) }
            }
            .onFailure {
                mutableUiState.update { it.copy(isLoading = false, isLoadFailed = true) }
            }
    }

    /** The folder list has no ids or times of its own: the index is the id, the default folder sorts first. */
    private fun Folder.toFolderModel(index: Int) = FolderModel(
        index.toLong(),
        name,
        count,
        FolderModel.DEFAULT_COLOR_HEX,
        if (name == Folder.DEFAULT_KEY) Long.MAX_VALUE else 0L,
    )
}
