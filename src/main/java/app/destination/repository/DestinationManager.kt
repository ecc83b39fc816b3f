/*
 * Forwards place removal, saving, registration, tagging, folder lookups and renames, and my-place
 * queries to a DestinationRepository through suspend methods. It holds no state of its own, so any
 * needed call order rests with the repository.
 */
package app.destination.repository

import app.data.api.DestinationRepository
import app.destination.Destination2
import app.place.MyPlaceInfo
import app.place.PlaceInfo

class DestinationManager(
    private val destRepository: DestinationRepository
) {

    /**
     * A null myPlaceId is not skipped; it is sent as an empty string inside a one-element list.
     */
    suspend fun remove(myPlaceInfo: MyPlaceInfo) = destRepository.deleteDestination(listOf(myPlaceInfo.myPlaceId?: ""))

    suspend fun save(placeInfo: PlaceInfo, folders: List<String>) = with(placeInfo) {
        val fname = placeInfo.name
        val px = placeInfo.x
        val py = placeInfo.y

        // rpFlag falls back to "*" when absent, and the place's typeId is passed as the beehiveId.
        destRepository.save(
            name = fname,
            x = px,
            y = py,
            poiId = placeInfo.poiId,
            folders = folders,
            rpFlag = placeInfo.rpFlag ?: "*",
            beehiveId = placeInfo.typeId
        )
    }

    suspend fun add(destination: Destination2) =
        destRepository.register(destination)

    suspend fun addTagWith(tag: String, destinationIdList: List<String>) =
        destRepository.addTagWithPlace(tag, destinationIdList, true)

    suspend fun getFolderByBeehive(beehiveId: String) = destRepository.getFolderByBeehiveId(beehiveId)

    suspend fun getFoldersById(beehiveId: String) = destRepository.getFoldersById(beehiveId)

    suspend fun getUserFolder() = destRepository.getUserFolder()

    suspend fun updateFolderName(newName: String, old: String) =
        destRepository.updateFolderName(newName, old)

    suspend fun validateFolder(name: String) = destRepository.validateFolder(name)

    @Deprecated("반드시 폴더를 지정해서 해당 폴더 내의 내장소 리스트만 가지고 오게 해야함.")
    suspend fun getMyPlace(tagName: String?, excludeHomeWork: Boolean) =
        destRepository.getMyPlaces(tagName, excludeHomeWork)
}
