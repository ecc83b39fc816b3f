/*
 * Declares the contract for saved destinations: registering, looking up, moving between folders
 * and tags, deleting and sorting them. Most calls are suspend functions, while a few lookups and
 * flags are plain calls that cannot suspend. Observed state is exposed as four StateFlows: sort
 * order, tag list, current tag and the destinations under that tag. The companion holds two shared
 * special tags and the home and work registration ids.
 */
package app.data.api

import app.destination.Destination2
import app.destination.DestinationTag
import app.folder.model.Folder
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import kotlinx.coroutines.flow.StateFlow

interface DestinationRepository {

    /**
     * This is a plain conversion with no suspend point, so it can run outside a coroutine.
     */
    fun convertPlaceInfoToDestinationModel(placeInfo: PlaceInfo): Destination2

    /**
     * There are two overloads: this one takes a ready Destination2, and the next takes a PlaceInfo
     * plus an optional last drive date. Both return a nullable Boolean, so callers must handle
     * null separately from false.
     */
    suspend fun registerDestination(
        destination: Destination2,
        tagName: String? = null
    ): Boolean?

    suspend fun registerDestination(
        placeInfo: PlaceInfo,
        tagName: String? = null, lastDriveDate: String? = null
    ): Boolean?

    suspend fun getMyPlaceInfo(poiId: String): MyPlaceInfo?

    suspend fun getFoldersById(beehiveId: String): Set<String>?

    suspend fun getMyPlaceInfoByPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo?

    suspend fun validateFolder(name: String): Result<String>

    suspend fun getFolderByBeehiveId(beehiveId: String): Set<String>?

    suspend fun save(
        beehiveId: String?,
        name: String,
        x: Int,
        y: Int,
        poiId: String?,
        folders: List<String>,
        rpFlag: String
    ): Result<MyPlaceInfo>

    /**
     * The new name comes first and the old one second; swapping them asks for the opposite rename.
     */
    suspend fun updateFolderName(newName: String, old: String): Result<String>

    /**
     * Ids in the list may themselves be null.
     */
    suspend fun deleteDestination(deleteIds: List<String?>): Result<Boolean?>

    suspend fun register(destination: Destination2): Result<Destination2>

    fun getDestinationById(id: String?): Destination2?

    suspend fun migrationErrorData()

    /**
     * Reads the flag that updateNeedReload writes.
     */
    fun isNeedReload(): Boolean

    fun updateNeedReload(isNeedReload: Boolean)

    /**
     * Destination 목록 반환
     */
    suspend fun getMyPlaces(
        tagName: String?,
        excludeHomeWork: Boolean,
        sortOrder: DestinationSortOrder = DestinationSortOrder.RECENT_VISIT
    ): List<Destination2>?

    suspend fun getUserFolder(): List<Folder>

    /**
     * This is the single-tag form of deleteTags; both take the same beehiveDelete switch.
     */
    suspend fun deleteTag(tag: String, beehiveDelete: Boolean): Boolean

    suspend fun deleteTags(tag: List<String>, beehiveDelete: Boolean): Boolean

    suspend fun addTagWithPlace(
        tag: String,
        destinationIdList: List<String> = emptyList(),
        resetTagMapping: Boolean
    ): Result<String?>


    /**
     * Unlike getMyPlaces, which defaults to RECENT_VISIT, the sort order here defaults to null.
     */
    suspend fun getTagDestinationList(
        tagName: String?,
        sortOrder: DestinationSortOrder? = null
    ): List<Destination2>?

    suspend fun registerDestinationWithType(
        type: DestinationPlaceType,
        destination: Destination2
    )

    fun getDestinationModelList(poiName: String, x: Int, y: Int): List<Destination2>?

    suspend fun getDestinationModel(destinationId: String?): Destination2?

    suspend fun fetchTagList()
    suspend fun refresh()
    /**
     * Returns only a Boolean, while its replacement returns a Result holding a nullable String.
     */
    @Deprecated("이거 사용하지말고 addTagWithPlace 사용할것.")
    suspend fun registerTag(
        tag: String,
        destinationIdList: List<String> = emptyList(),
        resetTagMapping: Boolean
    ): Boolean
    suspend fun updateTagList(isEdited: Boolean): Boolean

    /**
     * Overloaded to take either a DestinationTag or only its name.
     */
    suspend fun updateCurrentTag(tag: DestinationTag)
    suspend fun updateCurrentTag(tagName: String)

    suspend fun requestTagUrl(tagName: String): String?
    suspend fun updateDestinationVisitDateAndRpCount(placeInfo: PlaceInfo?)
    suspend fun updateDownloadBeehiveBannerImage()
    suspend fun updateSortOrder(order: DestinationSortOrder)
    fun isDuplicateTagName(tagName: String): Boolean
    suspend fun updateDownLoadBeehive()

    fun findCurrentTagDestinationModel(destinationId: String): Destination2?

    fun isNeedSyncBeeHiveData(): Boolean

    /**
     * The result is a nullable Boolean, so callers see three outcomes: true, false and null.
     */
    suspend fun checkIsSavedDestination(beehiveId: String): Boolean?
    val sortOrder: StateFlow<DestinationSortOrder>

    val tagList: StateFlow<List<DestinationTag>>

    val currentTag: StateFlow<DestinationTag?>

    val currentTagDestinationDataList: StateFlow<List<Destination2>?>

    companion object {
        // Both tags are built with the no-argument constructor and are then told apart by the type
        // value set in apply.
        val TOTAL_TAG = DestinationTag().apply {
            type = 1
        }
        val NO_TAG = DestinationTag().apply {
            type = 2
            tagName = ""
        }

        // TOTAL_TAG and NO_TAG are the one shared instance each, not a copy. Since their fields are
        // settable, a change made by any caller is seen by all.

        // 집/회사 기본 등록 명칭
        const val REGISTER_HOME_ID: String = "_home"
        const val REGISTER_WORK_ID: String = "_work"
    }

    /**
     * Renaming a constant changes its name string and reordering changes its ordinal, so any
     * stored form of these values would stop matching.
     */
    enum class DestinationSortOrder {
        NAME,
        RECENT_VISIT,
        NEARBY
    }

    enum class DestinationPlaceType {
        HOME,
        WORK,
        SAVE
    }
}
