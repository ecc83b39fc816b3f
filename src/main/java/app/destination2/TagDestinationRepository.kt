/*
 * Keeps the user's saved places grouped by tag (folder) and publishes that state as StateFlows:
 * the tag list, the current tag, the current tag's destinations and the sort order. A tag fetch
 * from DestinationManager rebuilds tagDisplayList with TOTAL_TAG first and NO_TAG last and
 * publishes a copy of it. A current tag is then chosen, and updateCurrentTag saves its name to
 * DestinationPreferences, publishes it and loads its destinations using the current sort order and
 * position. Writes go to the server, the local DestinationDao/TagDao or both, and then a tag
 * refetch brings the flows up to date. tagDisplayList is shared across dispatchers and guarded by
 * synchronizing on the list itself.
 */
package app.destination2

import android.content.Context
import app.api.BeehiveApi
import app.api5.parseErrorResp
import app.carowner.mapper.DestinationMapper
import app.carowner.mapper.FolderMapper
import app.config.server.KatecPoint
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository.DestinationPlaceType
import app.data.api.DestinationRepository.DestinationSortOrder
import app.data.api.LocalPreferences
import app.data.api.LocationRepository
import app.db2.DestinationDao
import app.db2.DestinationDao.SortType
import app.db2.TagDao
import app.destination.Destination2
import app.destination.DestinationTag
import app.destination.toMyPlaceInfo
import app.folder.model.Folder
import app.livedata.LiveDataHelper
import app.network.api.BeehiveFolderApi
import app.params.ExportTagParams
import app.params.SaveBeehiveReq
import app.params.UpdateFolderReq
import app.params.ValidateFolderReq
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.prefs4.DestinationPreferences
import app.util2.CoordinateConverter
import app.util4.awaitResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implements DestinationRepository on top of the DestinationManager object, the DestinationDao and
 * TagDao singletons and two remote services: naviFavoriteService handles download, refresh and tag
 * export, and bookmarkService handles folder lookups, renames, validation and saving.
 */
class TagDestinationRepository(
    val context : Context,
    private val naviFavoriteService: BeehiveApi ,
    private val prefRepository : LocalPreferences,
    private val locationDataSource: LocationRepository ,
    private val bookmarkService  : BeehiveFolderApi
) : DestinationRepository , LiveDataHelper {

    companion object{
        /**
         * getMyPlaces drops destinations with these ids when excludeHomeWork is set, and
         * SaveDestination assigns the same literal strings for HOME and WORK.
         */
        const val REGISTER_HOME_ID = "_home"
        const val REGISTER_WORK_ID = "_work"

        /**
         * Fallback selection when there is no current tag and no fetched tag matches the name
         * saved in preferences; refreshTagList also compares the saved name against this tag's
         * name.
         */
        private val DEFAULT_TAG = DestinationTag().apply { type = 1 }
        private val EMPTY_TAG = DestinationTag().apply {
            type = 2
            tagName = ""
        }
    }

    /**
     * DestinationManager is an object, so calls through this field and direct DestinationManager
     * calls reach the same instance and share its flags.
     */
    private val destinationManager: DestinationManager = DestinationManager

    /**
     * Stays null until the first updateCurrentTag; updateCurrentTagInList reads null as "restore
     * from preferences" rather than "keep the current selection".
     */
    override val currentTag: StateFlow<DestinationTag?> get() = currentTagFlow
    private val currentTagFlow = MutableStateFlow<DestinationTag?>(null)

    /**
     * Null means nothing has loaded yet; each successful load replaces the whole list in one
     * assignment.
     */
    override val currentTagDestinationDataList: StateFlow<List<Destination2>?> get() = currentTagDestinationsFlow
    private val currentTagDestinationsFlow = MutableStateFlow<List<Destination2>?>(null)

    /**
     * The preference is read only on first access of sortOrder or updateSortOrder; valueOf throws
     * IllegalArgumentException if the saved string is not the name of a DestinationSortOrder
     * constant.
     */
    override val sortOrder: StateFlow<DestinationSortOrder> get() = sortOrderLazy.value
    private val sortOrderLazy = lazy {
        MutableStateFlow(
            DestinationSortOrder.valueOf(prefRepository.placeListSortOrderSaveData.get())
        )
    }

    override val tagList: StateFlow<List<DestinationTag>> get() = tagListFlow

    /**
     * Collectors only receive snapshots taken with toList, so they never see tagDisplayList while
     * it is being rebuilt.
     */
    private val tagListFlow = MutableStateFlow<List<DestinationTag>>( emptyList())
    internal val tagDisplayList = mutableListOf<DestinationTag>()



    /**
     * 목록에서 현재 태그 변경하기
     */
    private suspend fun updateCurrentTagInList(tagList : List<DestinationTag> , isEditTagChanged : Boolean = false){
        // 태그 변경하기
        currentTag.value?.let {
            // Tags are matched by name, not identity, so a fresh list re-selects the same tag with
            // its new count. For example, if "Cafe" is current and still present, it is selected
            // again; if it is gone, TOTAL_TAG is selected.
            tagList.firstOrNull { tag -> tag.tagName == it.tagName }?.let { tag ->
                if (isEditTagChanged && tag.destinationCount == 0) {
                    updateCurrentTag(DestinationRepository.TOTAL_TAG)
                }
                else {
                    updateCurrentTag(
                        tag
                    )
                }
            } ?:  updateCurrentTag(DestinationRepository.TOTAL_TAG)

        } ?: tagList.firstOrNull { it.tagName == DestinationPreferences.getInstance().currentTagName } .let {
            updateCurrentTag( it ?: DEFAULT_TAG)
        }
    }

    /**
     * Rebuilds the display list as TOTAL_TAG, then the server's tags in their given order, then
     * NO_TAG. TOTAL_TAG and NO_TAG are shared objects, so their counts are overwritten in place on
     * every fetch.
     */
    private fun updateTagDisplayList(
        resultData : DestinationManager.TagListResult

        ){
        // 리스트 새로 갱신하기
        synchronized(tagDisplayList) {
        tagDisplayList.clear()
        // If the server reports destinationTotalCount 12, for example, the "total" entry shows 12
        // even though it is not a real tag.
        DestinationRepository.TOTAL_TAG.destinationCount = resultData.destinationTotalCount
        tagDisplayList.add(DestinationRepository.TOTAL_TAG)
        resultData.tagMappingModelList?.let {
            tagDisplayList.addAll(
                it
            )
        }
        DestinationRepository.NO_TAG.destinationCount = resultData.destinationNotTagCount
        tagDisplayList.add(DestinationRepository.NO_TAG)
        tagListFlow.value = tagDisplayList.toList()
        }
    }


    /**
     *  현재 좌표 구하기
     */
    private fun getCurrentKatecLocation(): KatecPoint {
        // Falls back to LocationRepository.DEFAULT_LOCATION when no position is cached, so NEARBY
        // sorting always has a reference point, converted to KATEC.
        return CoordinateConverter.toKatec(
            locationDataSource.cachedCurrentLocation() ?:
            LocationRepository.DEFAULT_LOCATION
        )
    }
    /**
     * 태그 이름으로 태그 목록 다시 갱신
     */
    private suspend fun reloadCurrentTagByName( updateTagName : String){

        val resultData = kotlin.runCatching {
            destinationManager.getTagList().await()
        }

        if (resultData.isSuccess){
            val value = resultData.getOrThrow()
            updateTagDisplayList(
                resultData = value
            )
            // 태그 변경하기
            withContext( context = Dispatchers.Main.immediate) {
                val currentTagName = updateTagName
                currentTagName?.let {
                    // The lookup runs under the same lock as updateTagDisplayList, so it sees
                    // either the old list or the new one, never one in the middle of a rebuild.
                    var tag = synchronized(tagDisplayList) { tagDisplayList.firstOrNull { it.tagName == currentTagName } }
                    tag = tag ?: DestinationRepository.TOTAL_TAG
                    updateCurrentTag(
                        tag
                    )
                }
            }
        }

    }
    /**
     * 태그 목록을 다시 가져옵니다.
     */
    internal suspend fun refreshTagList( isEdited : Boolean ) : Boolean {

        try {
            // The fetch and the list rebuild run on IO. Tag selection then switches to the main
            // dispatcher, so flow updates and the destination reload begin there.
            withContext(Dispatchers.IO) {
                val resultData = destinationManager.getTagList().await()
                updateTagDisplayList(
                    resultData = resultData
                )
            }
            withContext(Dispatchers.Main.immediate) {
                val lastSelectedTagName = DestinationPreferences.getInstance().currentTagName

                // After an edit, if the saved tag name equals DEFAULT_TAG's name, the current tag
                // object is reselected as it is, which only reloads its destinations. Otherwise
                // ApplyTagFilter repeats the name-based selection, passing isEdited so that an
                // emptied tag falls back to TOTAL_TAG.
                if (isEdited && lastSelectedTagName == DEFAULT_TAG.tagName) {
                    currentTag.value?.let {
                        updateCurrentTag(
                            tag = it
                        )
                    }
                }
                else {
                    ApplyTagFilter(isEdited)()
                }
            }
            return true

        }
        catch ( ex : Exception ){
            Timber.d( ex )
        }

        return false
    }

    /**
     * Loads every destination of the current tag's name (null when no tag is selected), sorted by
     * the current order from the current position. A failed request keeps the previously published
     * list.
     */
    private suspend fun loadCurrentDestinationList() {
        val tagname = currentTag.value?.tagName
        val resultData = kotlin.runCatching {
            destinationManager.getDestinationList(
                tagname,
                -1,
                -1,
                0,
                null,
                toDestinationSortOrder(
                    sortOrder.value
                ),
                getCurrentKatecLocation()
            ).await()
        }

        if (resultData.isSuccess){
            withContext( Dispatchers.Main.immediate  ){
                publishTagList(
                    resultData.getOrThrow()
                )
            }
        }

    }

    /**
     * Replaces the current tag's destination list in one assignment, which StateFlow emits to its
     * collectors.
     */
    private fun publishTagList(data : List<Destination2>){
        currentTagDestinationsFlow.value = data
    }

    /**
     * Maps the repository's sort order to the DAO's SortType. Null or any value not listed here
     * maps to null.
     */
    private fun toDestinationSortOrder(order: DestinationSortOrder?): SortType? {
        return when (order) {
            DestinationSortOrder.NAME -> SortType.NAME
            DestinationSortOrder.RECENT_VISIT -> SortType.RECENT_VISIT
            DestinationSortOrder.NEARBY -> SortType.NEARBY
            else -> null
        }
    }

    /**
     * SAVE writes only to the local DAO. HOME and WORK go through SaveDestination, which registers
     * with DestinationManager and refetches tags. In every case refreshTagList(true) then runs, so
     * a tag that became empty is deselected.
     */
    private suspend fun registerDestination(
        type: DestinationPlaceType,
        destination: Destination2
    ) {
        withContext(Dispatchers.IO) {
            when (type) {
                // SAVE writes to the local store; home and work are registered under their fixed ids.
                DestinationPlaceType.SAVE ->
                    DestinationDao.getInstance().registOrUpdateDestination( destination )
                else -> SaveDestination( destination, type )()
            }
            refreshTagList(
                true
            )
        }
    }

    /**
     * On success, the destination is stored as DestinationManager.selectedDestination before the
     * tags are refetched. Any Throwable, including one from fetchTagList, is logged and gives
     * false.
     */
    private suspend fun registerDestinationAwait(destination: Destination2): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                destinationManager.registOrUpdateDestination(
                    context,
                    destination
                ).await()
                DestinationManager.selectedDestination = (destination)
                fetchTagList()
                true
            }
            catch (th: Throwable) {
                Timber.d(th)
                false
            }
        }
    }

    /**
     * Server errors become a failed Result through parseErrorResp. refreshTagList reports its own
     * failure as false rather than throwing, so a failed refresh still returns success with the
     * tag name.
     */
    override suspend fun addTagWithPlace(
        tag: String,
        destinationIdList: List<String>,
        resetTagMapping: Boolean
    ): Result<String?> {
        try {

            DestinationManager.registTag(
                tag,
                destinationIdList.toMutableList(),
                resetTagMapping
            ).await()
            refreshTagList(
                true
            )
        }
        catch ( t : Throwable ){
            return (
                t
            ).parseErrorResp<String?>()
        }

        return Result.success(
            tag
        )
    }
    /**
     * Checks only the local DAO; no server call is made.
     */
    override suspend fun checkIsSavedDestination(beehiveId: String ): Boolean {
        return withContext(Dispatchers.IO) {
            DestinationDao.getInstance().getDestination( beehiveId ) != null
        }
    }
    /**
     * Maps the place twice: once as the default result and once to look up a matching stored
     * record. The stored record wins when found. The DAO lookup runs on the caller's thread.
     */
    override fun convertPlaceInfoToDestinationModel(placeInfo: PlaceInfo): Destination2 {
        val tempDestinationModel = DestinationMapper.toDestinationModel(
            placeInfo
        )
        val findDestination = DestinationDao.getInstance().getExistDestination(
            DestinationMapper.toDestinationModel(  placeInfo )
        )
        return findDestination ?: tempDestinationModel
    }
    /**
     * Null ids are dropped. The records are read before the local delete so they can be written
     * back if the server delete fails, keeping phone and server in step.
     */
    override suspend fun deleteDestination(deleteIds: List<String?>): Result<Boolean?> {
        return withContext( Dispatchers.IO ){
            val save = deleteIds.filterNotNull()
            val removed = save.mapNotNull { DestinationDao.getInstance().getDestination(it) }
            val isSuccess = DestinationDao.getInstance().deleteDestination(
                save
            )
            // The server delete runs only after the local delete succeeds. If it fails, the
            // removed records are stored again and a failure is returned.
            if (isSuccess) {
                try {
                    destinationManager.deleteDestination(
                        save
                    ).await()
                }
                catch ( ex : Exception ){
                    Timber.d( ex )
                    removed.forEach { DestinationDao.getInstance().registOrUpdateDestination( it ) }
                    return@withContext Result.failure<Boolean?>( ex )
                }
                val currentTAg = currentTag.value
                // For example, a current tag with count 5 and 2 deleted ids gives 3, so the whole
                // tag list is refreshed. A count of 1 with 2 ids gives -1, so only the destination
                // list is reloaded. With no current tag the value is 0, which refreshes. Null ids
                // count toward deleteIds.size.
                val reloadCount = currentTAg?.destinationCount?.minus(deleteIds.size) ?: 0
                if (reloadCount >= 0) {
                    refreshTagList(
                        true
                    )
                }
                else {
                    loadCurrentDestinationList()
                }
            }
            // If the local delete reports false, no server call is made and success(false) is
            // returned.
            Result.success(
                isSuccess
            )
        }
    }
    /**
     * Single-name form of deleteTags, with the same server-first order and the same refetch.
     */
    override suspend fun deleteTag( tag : String , beehiveDelete : Boolean  ): Boolean {
        return withContext(Dispatchers.IO) {
            deleteTags(
                listOf( tag ) , beehiveDelete
            )
        }
    }
    override suspend fun deleteTags( tag : List<String> , beehiveDelete : Boolean  ): Boolean {
        // The server removes the tags first; only its answer removes them, and with beehiveDelete
        // their places, on the phone, and then the tag list is fetched again.
        return withContext(Dispatchers.IO) {
            DeleteTags( tag , beehiveDelete )()
        }
    }
    /**
     * After a successful fetch, RefreshTags reselects the current tag by name without the "edited"
     * rule, so a tag that became empty stays selected. A failed fetch changes nothing.
     */
    override suspend fun fetchTagList() {
        val response = kotlin.runCatching {
            destinationManager.getTagList().await()
        }

        if (response.isSuccess){
            val value = response.getOrThrow()
            // 리스트 새로 갱신하기
            updateTagDisplayList(value)
            // 태그 변경하기
            withContext( context = Dispatchers.Main.immediate) {
                RefreshTags().invoke()

            }
        }
    }
    /**
     * Searches only the list already loaded for the current tag. Returns null when that list has
     * not loaded or does not contain the id.
     */
    override fun findCurrentTagDestinationModel(destinationId: String): Destination2? {
        return currentTagDestinationDataList.value?.let {
            it.firstOrNull { destinationId == it.destinationId }
        }
    }
    /**
     * blockingGet blocks the calling thread until DestinationManager answers, which is why
     * getMyPlaceInfo wraps this call in Dispatchers.IO. A null id returns null without any lookup.
     */
    override fun getDestinationById(id : String?): Destination2? {
        return id?.let {
            destinationManager.getDestinationById( id )
                .blockingGet()
        }
    }
    /**
     * @return 저장되어있는 [Destination2] 모델 정보를 리턴한다.
     */
    override suspend fun getDestinationModel(destinationId: String?): Destination2? {
        // getOrNull turns a failed lookup into null, so callers cannot tell "not saved" from
        // "lookup failed".
        return destinationId?.let {
            (
               DestinationManager.getDestinationById( it )
            ).awaitResult().getOrNull()
        }
    }
    /**
     * Synchronous local search by poiName, paged by offset and limit, running on the caller's
     * thread.
     */
    override fun getDestinationModelList(
        poiName: String,
        offset: Int,
        limit: Int
    ): List<Destination2>? {
        return DestinationDao.getInstance()
            .getExistDestinations(  poiName , offset , limit )
    }

    /**
     * Find the folders with the given beehive ID.
     */
    override suspend fun getFolderByBeehiveId( beehiveId: String ): Set<String> {
        return DestinationDao.getInstance().getDestination(
            beehiveId
        )
        ?.let {
            it.tags?.toHashSet()
        } ?: emptySet()
    }
    /**
     * Asks the server for a single id and uses only the first entry of the reply. A missing entry
     * or null folders gives an empty set.
     */
    override suspend fun getFoldersById(beehiveId: String): Set<String> {
        return bookmarkService.getFoldersByBeehive(
            listOf(
                beehiveId
            )
        ).getOrNull(
            0
        )?.let {
            it.folders?.toSet()
        } ?: emptySet()
    }
    /**
     * Wrapped in Dispatchers.IO because getDestinationById blocks.
     */
    override suspend fun getMyPlaceInfo(  destinationId: String): MyPlaceInfo? {
        return withContext( Dispatchers.IO ){
            getDestinationById(
                destinationId
            )?.let {
                it.toMyPlaceInfo()
            }
        }
    }
    override suspend fun getMyPlaceInfoByPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo? {
        return withContext(Dispatchers.IO) {
            DestinationDao.getInstance().getExistDestination(
                DestinationMapper.toDestinationModel(
                    placeInfo
                )
            )?.let {
                it.toMyPlaceInfo()
            }
        }
    }
    /**
     * Unlike getTagDestinationList, this does not switch dispatcher. Any exception is logged and
     * returns null, so callers get null rather than an empty list on failure.
     */
    override suspend fun getMyPlaces(
        tagName: String?,
        excludeHomeWork: Boolean,
        sortOrder: DestinationSortOrder
    ): List<Destination2>? {
        try {
            val destinations = destinationManager.getDestinationList(
                tagName,
                -1,
                -1,
                0,
                null,
                toDestinationSortOrder(
                    sortOrder
                ),
                getCurrentKatecLocation()
            ).await()
            if (!excludeHomeWork) {
                return destinations
            }
            val results = mutableListOf<Destination2>()
            // Drops only the two fixed ids. For example, entries with ids "_home", "abc" and
            // "_work" produce a list holding only "abc".
            destinations.forEach { destination ->
                if (
                    REGISTER_HOME_ID != destination.destinationId &&
                    REGISTER_WORK_ID != destination.destinationId
                ){
                    results.add(
                        destination
                    )
                }
            }

            return results
        }
        catch ( ex : Exception ){
            Timber.d( ex )
        }
        return null
    }
    /**
     * The same query as loadCurrentDestinationList, but for any tag and order, and without
     * changing the published flows. Returns null on any exception.
     */
    override suspend fun getTagDestinationList(tagName: String?, sortOrder: DestinationSortOrder? ): List<Destination2>?{

        return try {
            withContext(Dispatchers.IO) {
                val destinationSortOrder = this@TagDestinationRepository.toDestinationSortOrder( sortOrder )
                val location = getCurrentKatecLocation()
                destinationManager.getDestinationList(
                    tagName,
                    -1,
                    -1,
                    0,
                    null,
                    destinationSortOrder,
                    location
                ).await()
            }
        }
        catch ( ex : Exception ){
            Timber.d( ex )
            null
        }
    }
    /**
     * Keeps only each server folder's name and count, in server order.
     */
    override suspend fun getUserFolder() : List<Folder> {
        return bookmarkService.getUserFolder().folders.map{
            Folder(
                it.name,
                it.count
            )
        }
    }
    override fun isDuplicateTagName(tagName: String): Boolean {
        return TagDao.getInstance().isExistTagName(
            tagName
        )
    }
    /**
     * Both flags live on DestinationManager, so every repository instance reads and writes the
     * same values.
     */
    override fun isNeedReload(): Boolean
        = DestinationManager.isNeedReload
    override fun isNeedSyncBeeHiveData(): Boolean
        = DestinationManager.isNeedSync
    /**
     * migrationEmptyTag is called only when the fetched mapping list holds a tag with an empty
     * name. A fetch or migration failure is swallowed.
     */
    override suspend fun migrationErrorData() {
        try {
            destinationManager.getTagList().await().tagMappingModelList?.firstOrNull {
                it.tagName ==  ""
            }?.let {
                destinationManager.migrationEmptyTag().await()
            }
        }
        catch ( e : Exception){
            // 마이그레이션 실패는 무시한다.
        }
    }
    /**
     * The cache is cleared before refreshing, so the refresh rebuilds from the server. Errors from
     * either call reach the caller.
     */
    override suspend fun refresh() {
        destinationManager.deleteAllCache().await()
        destinationManager.refresh(naviFavoriteService, null, 500).await()
    }
    /**
     * Same steps as registerDestinationAwait, but errors come back as a parsed failed Result, and
     * the dispatcher is not switched.
     */
    override suspend fun register(destination: Destination2): Result<Destination2 > {
        try {
            destinationManager.registOrUpdateDestination(
                context,
                destination
            ).await()
            DestinationManager.selectedDestination = (destination)
            fetchTagList()
            return Result.success( destination )
        }
        catch( t :Throwable ){
            return (
                t
            ).parseErrorResp()
        }
    }
      /**
       * A non-empty tagName replaces all existing tags with that single tag. A null or empty name
       * leaves the destination's tags unchanged.
       */
      override suspend fun registerDestination(destination: Destination2, tagName: String?): Boolean {
          if (tagName?.isNotEmpty() == true){
              destination.tags = arrayOf(
                  tagName
              )
          }
         return registerDestinationAwait(
              destination
          )
    }
    override suspend fun registerDestinationWithType(  type: DestinationPlaceType, destination: Destination2 ) {
        registerDestination(
            type,
            destination
        )
     }
    /**
     * Same server call as addTagWithPlace, but any Exception collapses to false and the server's
     * error details are lost.
     */
    @Deprecated("이거 사용하지말고 addTagWithPlace 사용할것.")
    override suspend fun registerTag(tag: String, destinationIdList: List<String>, resetTagMapping: Boolean): Boolean {

        return withContext(Dispatchers.IO) {
            try {
                destinationManager.registTag(
                    tag,
                    destinationIdList.toMutableList(),
                    resetTagMapping
                ).await()
                refreshTagList(
                    true
                )
                true
            }
            catch ( t : Exception  ){
                Timber.d( t )
                false
            }
        }
    }
    /**
     * Returns the import URL that the server gives for exporting the tag, or null on any failure.
     */
    override suspend fun requestTagUrl(tag: String): String? {
        return withContext( Dispatchers.IO ){
            try {
                 naviFavoriteService.exportTag(
                     ExportTagParams( tag )
                 ).await().importUrl
             }
             catch( ex : Exception ){
                 Timber.d( ex )
                 return@withContext null
             }
         }
    }
    /**
     * The server save comes first. Its reply, not the input, fills the local record, so
     * server-assigned id, addresses and folders are stored. The server's updateTime becomes the
     * sync time, then tags are refetched. If the server call throws, nothing local changes.
     */
    override suspend fun save(
        beehiveId: String?,
        name: String,
        x: Int,
        y: Int,
        poiId: String?,
        folders: List<String>,
        rpFlag: String
    ): Result<MyPlaceInfo> {
        try {
                val bookmarkFolderRes = bookmarkService.saveBeehive(
                        SaveBeehiveReq(
                            beehiveId,
                            name,
                            x,
                            y,
                            rpFlag,
                            poiId,
                            folders
                        )
                    )
                val data = Destination2().apply {
                    destinationId = bookmarkFolderRes.id
                    poiName = bookmarkFolderRes.name
                    address = bookmarkFolderRes.addr
                    roadAddress = bookmarkFolderRes.rnAddr
                    poiOrg = bookmarkFolderRes.poiId
                    tel = bookmarkFolderRes.tel
                    this.x = bookmarkFolderRes.x
                    this.y = bookmarkFolderRes.y
                    this.rpFlag = bookmarkFolderRes.rpflag
                    tags = bookmarkFolderRes.folders.toTypedArray()
                }
                DestinationDao.getInstance().registOrUpdateDestination(
                    data
                )
                DestinationPreferences.getInstance().syncTime =
                    bookmarkFolderRes.updateTime
                fetchTagList()
                return Result.success(
                    FolderMapper
                        .toDomainModel(
                            bookmarkFolderRes
                        )
                )
        }
        catch ( ex : Exception){
            return ( ex ).parseErrorResp<MyPlaceInfo>()
        }
    }
    /**
     * Looks the name up in the published tag list; an unknown name is ignored.
     */
    override suspend fun updateCurrentTag(tagName: String) {
        val tag: DestinationTag? =
            tagList.value?.firstOrNull { it.tagName == tagName }
        tag?.let {
            updateCurrentTag(
                it
            )
        }
    }

    /**
     * The order matters: the name is saved and the flow updated before loading, because
     * loadCurrentDestinationList reads currentTag.value to decide which tag's destinations to
     * request.
     */
    override suspend fun updateCurrentTag( tag : DestinationTag ) : Unit {
        DestinationPreferences.getInstance().currentTagName = (tag.tagName)
        currentTagFlow.value = tag
        loadCurrentDestinationList()
    }
    override suspend fun registerDestination(placeInfo: PlaceInfo, tagName: String?, lastDriveDate: String?): Boolean {
       return registerDestination(
            DestinationMapper.toDestinationModel(
                placeInfo,
                lastDriveDate
            ),
            tagName
        )
    }
    /**
     * A null placeInfo is passed on to DestinationManager as null. Tags are refetched afterwards
     * in either case.
     */
    override suspend fun updateDestinationVisitDateAndRpCount(placeInfo: PlaceInfo?) {
        DestinationManager.updateDestinationVisitDateAndRpCount(
            placeInfo?.let {
                DestinationMapper.toDestinationModel(
                    it
                )
            }
        )
        fetchTagList()
    }
    override suspend fun updateDownLoadBeehive() {
        destinationManager.downloadDestination(
            naviFavoriteService
        ).await()
    }
    override suspend fun updateDownloadBeehiveBannerImage() {
        BeehiveImageManager.downloadBeehiveBannerImage().await()
    }
    /**
     * Rename order is server, then local TagDao, then sync time. Because tags are matched by name,
     * the old name would no longer be found after a rename. So when the current tag is renamed,
     * reloadCurrentTagByName selects it again under newName.
     */
    override suspend fun updateFolderName(  newName: String, oldName: String ): Result<String> {
        try {

        val response = bookmarkService.updateFolderName( UpdateFolderReq( oldName , newName ) )

        TagDao.getInstance().renameTag(
            oldName,
            newName
        )
        DestinationPreferences.getInstance().syncTime = response.syncTime
        if ( oldName == currentTag.value?.tagName ){
            reloadCurrentTagByName( newName )
        }
        else {
            fetchTagList()
        }

        }
        catch ( e : Exception ){
            e.printStackTrace()
            return (
                e
            ).parseErrorResp()
        }

        return Result.success(
            newName
        )
    }
    /**
     * The flow is updated first so loadCurrentDestinationList sorts by the new order; the order
     * name is saved for the next lazy read.
     */
    override suspend fun updateSortOrder(order: DestinationSortOrder) {
        sortOrderLazy.value.value = order
        prefRepository.placeListSortOrderSaveData.set(order.name)
        loadCurrentDestinationList()
    }
    override suspend fun updateTagList( isEdited : Boolean  ) : Boolean {
        return refreshTagList(isEdited)
    }
    override fun updateNeedReload(isNeedReload: Boolean) {
        DestinationManager.isNeedReload = isNeedReload
    }
    /**
     * Success means only that the server call did not throw; the name is echoed back.
     */
    override suspend fun validateFolder(name: String): Result<String> {
        try {
            bookmarkService.validateFolder( ValidateFolderReq( name ) )
        } catch ( ex : Exception ){
            return (
                ex
            ).parseErrorResp()
        }

        return Result.success(  name )
    }




  /**
   * タグのリフレッシュ
   */
  inner class RefreshTags() {
    /**
     * Publishes a snapshot, then reselects the current tag by name with isEditTagChanged left
     * false.
     */
    suspend fun invoke() {
      val tags = synchronized(tagDisplayList) { tagDisplayList.toList() }
      tagListFlow.value = tags
      updateCurrentTagInList(tags)
    }
  }

  /**
   * タグの削除
   */
  inner class DeleteTag(
    private val tagName: String,
    private val deleteDestinations: Boolean
  ) {
    /**
     * Tags are refetched only after the server delete completes; any failure is logged and gives
     * false.
     */
    suspend operator fun invoke() : Boolean {
      return try {
        DestinationManager.deleteTag(tagName, deleteDestinations)
          .await() // 上の処理が終わるのを非同期に待って次に行く
        fetchTagList()
        true
      } catch (e: Exception) {
        Timber.d(e)
        false
      }
    }
  }

  /**
   * 複数のタグの削除
   */
  inner class DeleteTags(
    private val tagNames: List<String>,
    private val deleteDestinations: Boolean
  ){
    /**
     * Same as DeleteTag for several names. deleteTags runs this on IO.
     */
    suspend operator fun invoke() : Boolean {
      return try {
        DestinationManager.deleteTags(tagNames.toMutableList(), deleteDestinations)
          .await() // 上の処理が終わるのを非同期に待って次に行く
        fetchTagList()
        true
      } catch (e: Exception) {
        Timber.d(e)
        false
      }
    }
  }

  /**
   * 目的地の削除
   */
  inner class DeleteDestination(
    private val destinationIds: MutableList<String>
  ) {
    /**
     * Deletes on the server only, then refreshes with the "edited" rule so an emptied current tag
     * falls back to TOTAL_TAG.
     */
    suspend operator fun invoke() : Result<Boolean> {
      return try {
        DestinationManager.deleteDestination(destinationIds)
          .await()
        refreshTagList(true)
        Result.success(true)
      } catch (e: Exception) {
        Timber.d(e)
        Result.failure(e)
      }
    }
  }

  /**
   * 目的地が登録済みかを確認
   */
  class HasDestination(
    private val destinationId: String
  ) {
    /**
     * Not an inner class, so it has no access to repository state and checks only the local DAO.
     */
    suspend operator fun invoke() : Boolean {
      return DestinationDao.getInstance().getDestination(destinationId) != null
    }
  }

  /**
   * 自宅/会社の登録
   * @throws Exception
   */
  inner class SaveDestination(
    private val destination: Destination2,
    private val placeType: DestinationPlaceType
  ) {
    suspend operator fun invoke() {
      // HOME and WORK overwrite the id with the same literals as REGISTER_HOME_ID and
      // REGISTER_WORK_ID, so registering again replaces the earlier home or work entry; SAVE keeps
      // the given id.
      destination.destinationId = when (placeType) {
        DestinationPlaceType.HOME -> "_home"
        DestinationPlaceType.WORK -> "_work"
        DestinationPlaceType.SAVE -> destination.destinationId
      }

      DestinationManager.registOrUpdateDestination(context, destination)
        .await()
      fetchTagList()
    }
  }

  /**
   * 現在のタグを更新
   */
  inner class UpdateCurrentTag(
    private val tagName: String
  ) {
    /**
     * Publishes the snapshot first, because updateCurrentTag(String) searches tagListFlow's value
     * for the name.
     */
    suspend operator fun invoke() {
      tagListFlow.value = synchronized(tagDisplayList) { tagDisplayList.toList() }
      updateCurrentTag(tagName)
    }
  }

  /**
   * 現在のタグを更新
   */
  inner class ApplyTagFilter(
    private val refresh: Boolean
  ) {
    /**
     * Passes refresh through as isEditTagChanged, so after an edit an emptied current tag is
     * replaced by TOTAL_TAG.
     */
    suspend operator fun invoke() {
      val tags = synchronized(tagDisplayList) { tagDisplayList.toList() }
      tagListFlow.value = tags
      updateCurrentTagInList(tags, refresh)
    }
  }

  /**
   * 現在のタグの目的地リストを反映
   */
  inner class PublishTagList(
    private val destinations : List<Destination2>
  ) {
    /**
     * Same effect as publishTagList, packaged as a callable object.
     */
    suspend operator fun invoke() {
      currentTagDestinationsFlow.value = destinations
    }
  }
}
