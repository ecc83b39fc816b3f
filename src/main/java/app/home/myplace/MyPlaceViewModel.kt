/*
 * Keeps the user's saved places for a screen and reports the results of bookmark and folder
 * actions as one-shot events. The list shown comes from two state flows: places fetched from the
 * destination manager, and places added this session through onAddSuccess. fetchMyPlaces orders
 * the fetched list so that session additions come first, then drops the additions it has covered.
 * The save, remove and validateFolder results all go out through bookmarkUiEvent.
 */
package app.home.myplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api5.ApiException2 as ApiException
import app.carowner.mapper.toDestinationModel
import app.destination.Destination
import app.destination.repository.DestinationManager
import app.folder.FolderOperationResult
import app.folder.model.Folder
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MyPlaceViewModel(
    private val myPlaceUseCase: DestinationManager,
) : ViewModel(), KoinComponent {


    /**
     * The last fetched list, rebuilt by every fetchMyPlaces call.
     */
    private val myPlaces = MutableStateFlow<ImmutableList<Destination>>(persistentListOf())
    /**
     * Newest first, because onAddSuccess inserts at index 0.
     */
    private val addedPlaces = MutableStateFlow<ImmutableList<Destination>>(persistentListOf())

    /**
     * Places added this session come before fetched ones; both flows start with a value,
     * so this emits right away.
     */
    val myPlaceFlow: Flow<ImmutableList<Destination>> = myPlaces.combine(addedPlaces) { fetched, added ->
        (added + fetched).toImmutableList()
    }

    fun fetchMyPlaces() = viewModelScope.launch {
        // The snapshot is taken before the network call, so only additions present at this point
        // are cleared afterwards.
        val addedBeforeFetch = addedPlaces.value
        // A null result is treated as an empty list, which emits an empty fetched list.
        val places = myPlaceUseCase.getMyPlace(null, true) ?: emptyList()
        if (addedPlaces.value.isNotEmpty()) {
            // Places added in this session come first, followed by the rest in fetched order
            val addedIds = addedPlaces.value.map { it.destinationId }
            // Matching entries keep the fetched order, and the set skips duplicates when the rest
            // are added. For example, added ids [C, B] with fetched [A, B, C] give [B, C, A].
            val set = places
                .filter { it.destinationId in addedIds }
                .toCollection(LinkedHashSet<Destination>())
                .also { it.addAll(places) }
                .toImmutableList()

            myPlaces.emit(set)
        } else {
            myPlaces.emit(places.toImmutableList())
        }


        // The places added before the fetch began are dropped after the fetched list is emitted,
        // since that list already holds them; until then the combined list can show an added place
        // twice. A place added while the fetch ran is kept.
        addedPlaces.update { current ->
            current.filter { place -> addedBeforeFetch.none { it === place } }.toImmutableList()
        }
    }

    suspend fun getUserFolder(): List<Folder> {
        return myPlaceUseCase.getUserFolder()
    }

    suspend fun getFolderByBeehive(beehiveId: String): Set<String>? {
        return myPlaceUseCase.getFoldersById(beehiveId)
    }

    fun save(placeInfo: PlaceInfo, folders: List<String>) = viewModelScope.launch {
        myPlaceUseCase.save(placeInfo, folders)
            .onSuccess {
                // Failures from an ApiException carry its detail message; any other failure gives
                // a null message.
                bookmarkUiEvent.emit(FolderOperationResult.SaveSuccess(result = it))
            }
            .onFailure { throwable ->
                if (throwable is ApiException) {
                    bookmarkUiEvent.emit(FolderOperationResult.SaveFail(throwable.error.detailMessage))
                } else {
                    bookmarkUiEvent.emit(FolderOperationResult.SaveFail(null))
                }

            }
    }

    /**
     * The flow has no replay or buffer, so emit waits for active collectors, and an event emitted
     * with no collector is lost.
     */
    val bookmarkUiEvent = MutableSharedFlow<FolderOperationResult>()

    fun remove(myPlaceInfo: MyPlaceInfo) = viewModelScope.launch {
        myPlaceUseCase.remove(myPlaceInfo)
            .onSuccess {
                // A null or false result both become false.
                bookmarkUiEvent.emit(FolderOperationResult.RemoveSuccess(it == true))
            }
            .onFailure { throwable ->
                if (throwable is ApiException) {
                    bookmarkUiEvent.emit(FolderOperationResult.RemoveFail(throwable.error.detailMessage))
                } else {
                    bookmarkUiEvent.emit(FolderOperationResult.RemoveFail(null))
                }

            }
    }

    /**
     * The place is converted to a Destination here, so it can be shown before the next fetch
     * returns it.
     */
    fun onAddSuccess(myPlaceInfo: MyPlaceInfo) {
        addedPlaces.update { places ->
            places.toMutableList()
                .apply { add(0, myPlaceInfo.placeInfo.toDestinationModel()) }
                .toImmutableList()
        }
    }

    fun validateFolder(placeInfo: PlaceInfo, folderName: String) = viewModelScope.launch {
        val status = myPlaceUseCase.validateFolder(folderName)
        // The PlaceInfo is sent with the status, so the collector knows which place the check was
        // for.
        bookmarkUiEvent.emit(FolderOperationResult.ValidateFolder(placeInfo, status))
    }

}
