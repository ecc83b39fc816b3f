/*
 * Keeps the local destination and tag tables in step with the remote BeehiveApi. Write operations
 * call the server first. Only when the server call succeeds do they change the DAO data and store
 * the server's syncTime in DestinationPreferences. Downloads and refreshes fetch pages
 * recursively: each page goes through syncResponse, which turns the DTOs into Destination2 rows,
 * writes them, syncs thumbnails and saves the syncTime. This repeats until the response reports
 * that the last page was reached. syncType and the reload flags are plain shared fields with no
 * synchronization, so they are read and written from whichever thread runs the chain.
 */
package app.destination2

import android.content.Context
import app.api.BeehiveApi
import app.api.ReportApi
import app.api.uploadImage
import app.beehive.dto.BeehiveResp
import app.beehive.dto.DownloadBeehiveResp
import app.db2.DestinationDao
import app.db2.TagDao
import app.db2.TagMappingDao
import app.destination.Destination2
import app.destination.DestinationTag
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.geo.NPMbr
import app.params.DeleteBeehiveParams
import app.params.DeleteTagParams
import app.params.DeleteTagsParams
import app.params.DownloadBeehiveParams
import app.params.SaveBeehiveReq
import app.params.TagBeehiveParams
import app.config.server.KatecPoint
import app.prefs4.DestinationPreferences
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.File
import timber.log.Timber

/**
 * 지점 관리, DB 접근 및 DTO <-> DO 변환 등을 처리
 */
object DestinationManager : KoinComponent {
    /**
     * Sent as the type in DownloadBeehiveParams. The first download uses FULL, and the value
     * switches to PARTIAL once a download or refresh reaches its last page.
     */
    const val SYNC_TYPE_FULL = 0
    const val SYNC_TYPE_PARTIAL = 1

    /**
     * Default page size for getDestinationList. With an empty search term, up to twice this many
     * rows can come back, because the _DEFAULT page is appended.
     */
    const val PAGING_SIZE = 1000

    /**
     * Starts as FULL and becomes PARTIAL after a complete sync. Nothing in this object sets it
     * back to FULL.
     */
    @JvmField
    var syncType = SYNC_TYPE_FULL

    /**
     * Set by callers of this object.
     */
    @JvmField
    var isNeedSync = false
    /**
     * Set to true by updateDestinationVisitDateAndRpCount. This object never sets it back to
     * false.
     */
    @JvmField
    var isNeedReload = false
    /**
     * Set by callers of this object.
     */
    @JvmField
    var aAIsNeedReload = false

    /**
     * Kept in memory only. Unlike selectedDestinationId, it is not persisted.
     */
    @JvmField
    var selectedDestination: Destination2? = null

    /**
     * Reads and writes go straight to DestinationPreferences on every access, so the value
     * survives a process restart.
     */
    @JvmStatic
    var selectedDestinationId: String?
        // 저장된 선택 지점 ID 조회
        get() = DestinationPreferences.getInstance().selectedDestinationId
        // 선택 지점 ID 저장
        set(destinationId) {
            DestinationPreferences.getInstance().selectedDestinationId = destinationId
        }

    /**
     * Upper bound used by validateCount.
     */
    val deleteLimitationCount: Int
        get() = 50

    /**
     * Resolved through Koin on first access of naviFavoriteService, not when the object is
     * created.
     */
    private val beehiveService: Lazy<BeehiveApi> = inject()

    private val naviFavoriteService: BeehiveApi
        get() = beehiveService.value

    /**
     * Lazily resolved service, used only by saveBeehiveResp to upload thumbnail images.
     */
    private val imageService: Lazy<ReportApi> = inject()

    private val reportService: ReportApi
        get() = imageService.value

    /**
     * Only logs. No directory is created here; the thumbnail directory is created in
     * saveBeehiveResp.
     */
    init {
        Timber.d("===== DestinationManager Resource dir create =====")
    }

    /**
     * 모든 캐시 데이터 삭제
     */
    @JvmStatic
    fun deleteAllCache(): Completable {
        // Nothing is deleted until subscription; deleteAllData then runs on the io scheduler.
        return Completable.fromCallable { deleteAllData() }.subscribeOn(Schedulers.io())
    }

    /**
     * 다운로드를 통한 지점 정보 조회
     */
    @JvmStatic
    fun downloadDestination(naviFavoriteService: BeehiveApi): Completable {
        // A stored syncTime of 0 or less is sent as null.
        val syncTime = DestinationPreferences.getInstance().syncTime

        // Each page is written by syncResponse, and that step updates the stored syncTime. The
        // recursive call then reads the new value from preferences, so the next request continues
        // after the page just stored. The recursion ends only when endOfPaginationReached is true.
        return naviFavoriteService
            .downloadBeehive(DownloadBeehiveParams(if (syncTime <= 0L) null else syncTime, type = syncType))
            .flatMap { resp ->
                syncResponse(resp)
            }
            .flatMapCompletable { resp ->
                when {
                    // 지점 정보 초기 동기화 및 조회 확인
                    resp.endOfPaginationReached() -> Completable.fromCallable {
                        syncType = SYNC_TYPE_PARTIAL
                        checkCurrentTag(resp.tagList)
                    }
                    // 동기화 지점 정보가 남았다면 동기화 재요청
                    else -> downloadDestination(naviFavoriteService)
                }
            }
    }

    /**
     * 전체 지점 정보 가져오기
     */
    @JvmStatic
    fun refresh(
        service: BeehiveApi,
        syncTime: Long? = null,
        limit: Int = 100
    ): Completable {
        // Unlike downloadDestination, the next page's syncTime is passed in explicitly from the
        // response instead of being read back from preferences.
        return service
            .getBeehive(syncTime, limit, false)
            .flatMap { resp ->
                syncResponse(resp)
            }
            .flatMapCompletable { resp ->
                when {
                    // syncType and checkCurrentTag run directly inside the lambda, on the thread
                    // that delivered the synced page. The empty fromCallable then completes at
                    // once.
                    resp.endOfPaginationReached() -> {
                        syncType = SYNC_TYPE_PARTIAL
                        checkCurrentTag(resp.tagList)
                        Completable.fromCallable { }
                    }
                    else -> refresh(service, resp.syncTime, limit)
                }
            }
    }

    /**
     * 지점 정보 등록/수정
     */
    @JvmStatic
    fun registOrUpdateDestination(context: Context, destination: Destination2): Single<BeehiveResp> {
        // A blank poiOrg is normalized to null before it reaches the DTO and the local DB.
        if (destination.poiOrg?.isBlank() == true) {
            destination.poiOrg = null
        }

        // 서버 요청 DTO에 담는다.
        val destinationResp = BeehiveResp(
            destination.destinationId,
            destination.tags?.toList(),
            destination.tags?.toList() ?: emptyList(),
            destination.poiName!!,
            destination.x,
            destination.y,
            destination.rpFlag ?: "*",
            destination.address,
            destination.roadAddress,
            destination.tel,
            destination.poiOrg,
            destination.color
        )

        // 이미지는 업로드 후 URL을 받아와 다시 서버에 지점 정보를 저장한다
        return (when {
            // There are three image cases. If the image changed and a bitmap exists, it is
            // uploaded and its URL becomes the thumbnail. If the image changed but no bitmap
            // exists, the thumbnail is set to "". Otherwise the DTO is used as built. In the
            // flatMap that follows, an empty folders list is replaced by the single _DEFAULT tag
            // before saveBeehive. This matches how listing and tag counts treat _DEFAULT as
            // untagged.
            destination.isChangeImage
                    && destination.bitmapImage != null
                    -> {
                // The upload finishes before the chain continues, so saveBeehive only starts after
                // the upload succeeds.
                saveBeehiveResp(context, destination, destinationResp)
            }
            destination.isChangeImage
                    && destination.bitmapImage == null
                    -> Single.just(destinationResp.copy(thumbnail = ""))
            else -> Single.just(destinationResp)
        })
            .flatMap { resp ->
                naviFavoriteService.saveBeehive(
                    SaveBeehiveReq(
                        resp.id,
                        resp.name,
                        resp.x,
                        resp.y,
                        resp.rpflag,
                        resp.poiId,
                        resp.folders.ifEmpty { listOf("_DEFAULT")}
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { resp ->
                // DB에 지점 정보 등록/수정
                if (destination.destinationId == null) {
                    // A new destination takes the id the server assigned, so the DAO stores it
                    // under the same id as the server. This and the DB write run only after
                    // saveBeehive succeeds.
                    destination.destinationId = resp.id
                }

                DestinationDao.getInstance().registOrUpdateDestination(destination)
                // Uses updateTime from the save response, so the next partial download starts
                // after this change.
                DestinationPreferences.getInstance().syncTime = resp.updateTime
            }
    }

    /**
     * 지점 정보 삭제
     */
    @JvmStatic
    fun deleteDestination(deleteIds: List<String>): Completable {
        // The server delete runs first. If it fails, doOnSuccess is skipped and the local rows and
        // syncTime stay unchanged.
        return naviFavoriteService
            .deleteBeehive(DeleteBeehiveParams(deleteIds))
            .doOnSuccess { resp ->
                DestinationDao.getInstance().deleteDestination(deleteIds)
                DestinationPreferences.getInstance().syncTime = resp.syncTime
            }
            .subscribeOn(Schedulers.io())
            .ignoreElement()
    }

    /**
     * 태그 삭제
     */
    @JvmStatic
    fun deleteTag(tagName: String, beehiveDelete: Boolean): Completable {
        // There is no subscribeOn here, so the subscriber's scheduler decides where the request
        // and the DAO call run.
        return naviFavoriteService
            .deleteTag(DeleteTagParams(tagName, beehiveDelete))
            .doOnSuccess { resp ->
                TagMappingDao.getInstance().deleteTag(tagName, beehiveDelete)
                DestinationPreferences.getInstance().syncTime = resp.syncTime
            }
            .ignoreElement()
    }

    /**
     * 태그 삭제
     */
    @JvmStatic
    fun deleteTags(tagName: MutableList<String>, beehiveDelete: Boolean): Completable {
        // The names are copied into a new ArrayList before they reach the DAO. The server request
        // gets the original list.
        return naviFavoriteService
            .deleteTag(
                DeleteTagsParams(
                    tagName,
                    beehiveDelete
                )
            )
            .doOnSuccess { resp ->
                TagMappingDao.getInstance().deleteTags(ArrayList(tagName), beehiveDelete)
                DestinationPreferences.getInstance().syncTime = resp.syncTime
            }
            .ignoreElement()
    }

    /**
     * The local delete runs when this method is called, before subscription, whether or not the
     * server call later succeeds. Only syncTime waits for the server response.
     */
    @JvmStatic
    fun migrationEmptyTag(): Completable {
        TagMappingDao.getInstance().deleteTag("", false)

        return naviFavoriteService
            .deleteTag(DeleteTagParams("", false))
            .doOnSuccess { resp ->
                DestinationPreferences.getInstance().syncTime = resp.syncTime
            }
            .ignoreElement()
    }

    /**
     * 등록된 지점 여부 조회
     */
    @JvmStatic
    fun getDestinationExistCheck(destination: Destination2): Maybe<Destination2> {
        // fromCallable with a null result completes the Maybe empty, so "not registered" arrives
        // as onComplete without a value.
        return Maybe.fromCallable<Destination2> { fetchExistDestination(destination) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 태그 목록 조회
     */
    @JvmStatic
    fun getTagList(): Single<TagListResult> = Single.fromCallable { fetchTagListResult() }
        .subscribeOn(Schedulers.io())

    /**
     * 태그 등록
     */
    @JvmStatic
    fun registTag(tagName: String, destinationIds: MutableList<String>, replace: Boolean) : Completable {
        // After the server succeeds, the local tag row is created, and syncTime updated, when the
        // tag is unknown locally or when no destination ids are given. Mappings are written only
        // when ids are given, with replace passed through. Example: existing tag "A" with ids [x]
        // only adds or replaces the mappings. New tag "B" with ids [] creates the tag and updates
        // syncTime.
        return naviFavoriteService
            .tagBeehive(TagBeehiveParams(
                tagName,
                if (destinationIds.isNotEmpty()) destinationIds else emptyList()
            ))
            .doOnSuccess { resp ->
                val tag = TagMappingDao.getInstance()
                    .tagList
                    .firstOrNull { tag ->
                        tag.tagName == tagName
                    }

                if (tag == null || destinationIds.isEmpty()) {
                    TagDao.getInstance().registTag(tagName)
                    DestinationPreferences.getInstance().syncTime = resp.syncTime
                }

                if (destinationIds.isNotEmpty()) {
                    TagMappingDao.getInstance().registDestinationsTag(tagName, destinationIds, replace)
                }
            }
            .subscribeOn(Schedulers.io())
            .ignoreElement()
    }

    /**
     * 현재 태그 목록에 선택된 태그가 있는지 확인
     */
    private fun checkCurrentTag(tagList: List<String>) {
        // Clears the stored current tag when the server's tag list no longer contains it. An empty
        // tag list, or no current tag, leaves the preference untouched. Example: current "Work"
        // with the list ["Home"] is cleared to null.
        val currentTagName = DestinationPreferences.getInstance().currentTagName

        if (tagList.isNotEmpty() && !currentTagName.isNullOrEmpty()) {
            var exisTag = false
            for (tagName in tagList) {
                Timber.d("===== checkCurrentTag : $tagName / $currentTagName")
                if (tagName == currentTagName) {
                    exisTag = true
                    break
                }
            }
            Timber.d("===== checkCurrentTag isExistTag : $exisTag")
            if (!exisTag) {
                DestinationPreferences.getInstance().currentTagName = null
            }
        }
    }

    /**
     * 모든 정보 삭제
     */
    @JvmStatic
    private fun deleteAllData() {
        // Clears tags, then tag mappings, then destinations. syncTime is not reset here.
        TagDao.getInstance().deleteAll()
        TagMappingDao.getInstance().deleteAll()
        DestinationDao.getInstance().deleteAll()
    }

    /**
     * 동기화
     */
    fun syncResponse(response: DownloadBeehiveResp): Single<DownloadBeehiveResp> {
        // Public so both downloadDestination and refresh can write each page before deciding
        // whether to fetch the next one.
        return Single.fromCallable { syncResponseData(response) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * DB 데이터 동기화
     */
    private fun syncResponseData(response: DownloadBeehiveResp): DownloadBeehiveResp {
        // 태그 정보 동기화
        TagDao.getInstance().syncTagList(response.tagList)

        // 지점 정보 동기화
        val destinations = mutableListOf<Destination2>()
        // Each server item becomes a new Destination2. The delete flag goes into isSyncDelete, so
        // syncDestinationList receives removals in the same list. A missing lastDriveTime becomes
        // "-1".
        response.beehiveList.forEach { beehive ->
            val destination =
                Destination2()
            destination.destinationId = beehive.id
            destination.tags = beehive.tagList.toTypedArray()
            destination.poiOrg = beehive.poiId
            destination.poiName = beehive.name
            destination.address = beehive.addr
            destination.roadAddress = beehive.rnAddr
            destination.tel = beehive.tel
            destination.x = beehive.x
            destination.y = beehive.y
            destination.rpFlag = beehive.rpflag
            destination.rpCount = beehive.rpCount
            destination.imageUrl = beehive.thumbnail
            destination.isSyncDelete = beehive.delete
            destination.color = beehive.color
            destination.visitDate = beehive.lastDriveTime ?: "-1"

            destinations.add(destination)
        }

        // The DB is written, then thumbnails are synced, then syncTime is saved. If either earlier
        // step throws, syncTime keeps its old value, so the same page is requested again on the
        // next download.
        DestinationDao.getInstance().syncDestinationList(destinations)
        BeehiveImageManager.syncThumbnailImage(destinations)
        DestinationPreferences.getInstance().syncTime = response.syncTime

        return response
    }

    /**
     * Completes empty when the DAO finds no destination with this id.
     */
    fun getDestinationById(id: String): Maybe<Destination2> {
        return Maybe.fromCallable<Destination2> { fetchDestinationById(id) }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs synchronously on the caller's thread, with no scheduler. It then raises isNeedReload so
     * list screens know to re-query.
     */
    fun updateDestinationVisitDateAndRpCount(destination: Destination2?) {
        DestinationDao.getInstance().updateVisitDateAndRpCount(destination)
        isNeedReload = true
    }

    /**
     * Accepts sizes from 1 to deleteLimitationCount inclusive. With 50, sizes 1 and 50 pass, while
     * 0 and 51 fail.
     */
    fun validateCount(size: Int): Boolean {
        return 1 <= size && size < deleteLimitationCount + 1
    }

    /**
     * 지점 리스트 조회
     */
    @JvmStatic
    @JvmOverloads
    fun getDestinationList(
        searchTerm: String?,
        group: Int = -1,
        page: Int,
        size: Int = PAGING_SIZE,
        searchSpot: NPMbr? = null,
        orderType: DestinationDao.SortType?,
        currentLocation: KatecPoint
    ): Single<List<Destination2>> {
        // Only an empty, non-null searchTerm appends the _DEFAULT-tagged rows, queried with the
        // same page and size. A null term returns just the first query.
        return Single
            .fromCallable { fetchDestinationList(searchTerm, group, orderType, searchSpot, page, size, currentLocation) }
            .flatMap { list ->
                Single.just(list + when {
                    // 검색어가 빈 문자열이면 "_DEFAULT" 태그 지점도 함께 조회
                    searchTerm?.isEmpty() == true -> fetchDestinationList("_DEFAULT", group, orderType, searchSpot, page, size, currentLocation)
                    else -> emptyList()
                })
            }
            .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun getDestinationSearchResultList(
        searchTerm: String?,
        orderType: DestinationDao.SortType?,
        currentLocation: KatecPoint
    ): Single<List<Destination2>> {
        // Uses a separate DAO overload with no paging. The group or size argument there is fixed
        // at -1.
        return Single.fromCallable {
            fetchDestinationSearchList(
                searchTerm,
                orderType,
                currentLocation
            )
        }.subscribeOn(Schedulers.io())
    }


    /*****************************************************************************
     * DB 접근
     */

    /**
     * DB 지점 정보 조회
     */
    private fun fetchDestinationById(id: String): Destination2? {
        return DestinationDao.getInstance().getDestination(id)
    }

    private fun fetchExistDestination(destination: Destination2): Destination2? {
        return DestinationDao.getInstance().getExistDestination(destination)
    }

    /**
     * DB 리스트 조회
     */
    private fun fetchDestinationList(
        searchTerm: String?,
        group: Int,
        orderType: DestinationDao.SortType?,
        searchSpot: NPMbr?,
        page: Int,
        size: Int,
        currentLocation: KatecPoint
    ): List<Destination2> {
        // The NPMbr min and max corners become the x and y bounds. A null searchSpot passes null
        // bounds, and a null DAO result becomes an empty list.
        return DestinationDao.getInstance().getDestinationList(
            searchTerm,
            group,
            orderType,
            searchSpot?.min?.x,
            searchSpot?.max?.x,
            searchSpot?.min?.y,
            searchSpot?.max?.y,
            page,
            size,
            currentLocation
        ) ?: emptyList()
    }

    /**
     * DB 리스트 조회
     */
    private fun fetchDestinationSearchList(
        searchTerm: String?,
        orderType: DestinationDao.SortType?,
        currentLocation: KatecPoint
    ): List<Destination2> {
        return DestinationDao.getInstance().getDestinationList(
            searchTerm,
            orderType,
            -1,
            currentLocation
        ) ?: emptyList()
    }

    /**
     * DB 태그 조회
     */
    private fun fetchTagListResult(): TagListResult {
        // The untagged count adds destinations with no tag to those tagged _DEFAULT. The returned
        // tag list leaves out the "" and _DEFAULT names, so neither shows as a real tag.
        val destinationTotalCount = DestinationDao.getInstance().destinationCount

        val destinationNotTagCount =
            DestinationDao.getInstance().destinationNoTagCount + DestinationDao.getInstance().getDestinationCount("_DEFAULT")

        val tagMappingModelList =
            TagMappingDao.getInstance().tagList.filter {
                it.tagName != "" && it.tagName != "_DEFAULT"
            }

        return TagListResult(destinationTotalCount, destinationNotTagCount, tagMappingModelList)
    }

    /**
     * 이미지 업로드
     */
    private fun saveBeehiveResp(
        context: Context,
        destination: Destination2,
        beehiveResp: BeehiveResp
    ): Single<BeehiveResp> {
        // The temp file goes to filesDir/beehive_thumbs/<id>_<x>_<y>. A destination not yet saved
        // has a null id, which appears as "null" in the name.
        val tmpBitmapPath = File(context.filesDir, "beehive_thumbs")
        val tmpFileName =
            "${destination.destinationId}_${destination.x}_${destination.y}"
        val tmpImagePath = tmpBitmapPath.absolutePath.toString()
        val file = File(tmpImagePath + File.separator + tmpFileName)

        // The directory is created, and the bitmap written, on the io scheduler at subscription.
        // The written file is then passed to the upload.
        return Single.fromCallable {
            if (!tmpBitmapPath.exists()) {
                tmpBitmapPath.mkdir()
            }

            BeehiveImageUtils.saveBitmapToFile(
                destination.bitmapImage,
                tmpImagePath + File.separator,
                tmpFileName
            )

            file
        }
            .subscribeOn(Schedulers.io())
            .flatMap {
                reportService.uploadImage(it)
            }
            .doOnSuccess {
                // The temp file is removed only after a successful upload. On failure it stays in
                // place until the same name is written again.
                if (file.exists()) {
                    file.delete()
                }
            }
            .map { resp -> beehiveResp.copy(thumbnail = resp.url) }
    }

    /**
     * The result of getTagList: the total number of destinations, the untagged count including
     * _DEFAULT, and the user-visible tag mappings.
     */
    data class TagListResult(
        val destinationTotalCount: Int,
        val destinationNotTagCount: Int,
        val tagMappingModelList: List<DestinationTag>?
    )
}
