/*
 * Serves the navigation SDK's place, location, opening-hour, keyword, vertical-POI and CCTV
 * queries, mostly by forwarding to the remote data source or service and mapping some replies to
 * domain models. Places fetched by category or by confirm id are written to the place cache, and
 * confirm-id lookups can be answered from that cache when every id is present. CCTV entries live
 * in memory in cctvList, are read lazily from a JSON file and are refreshed by updatePoiCCTV when
 * the remote version differs from the locally recorded one. Saving that file records the new
 * version.
 */
package app.blackbox3

import app.common3.NaviSdkApi
import app.lab2.AppSettings
import app.navi.settings3.NaviSettingWrapper
import app.parking9.CoordinateSystem
import app.parking9.PoiDetailResult as PlaceByConfirmIdsResult
import app.parking9.PoiPlace
import app.parking9.SearchByKeywordResp
import app.parking9.VerticalPoiMappedLocalPois
import app.poi.model.AdviceDestination
import app.poi.model.CctvUrl
import app.poi.model.Location2
import app.poi.model.OpenHour
import app.poi.model.PoiCctv
import app.poi.model.SavedPoiCctv
import app.route7.AdviceDestinationReq
import app.remote.PoiRemoteDataSource
import app.remote.PoiService
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import mapper2.toCCTVUrl
import mapper2.toDomain
import mapper2.toPoiCCTV
import timber.log.Timber
import cache.PoiPlaceCacheDataSource

class PoiRepositoryImpl(
	private val poiService: PoiService,
	private val naviSettingDataSource: NaviSettingWrapper,
	private val poiPlaceCacheDataSource: PoiPlaceCacheDataSource,
	private val poiPlaceRemoteDataSource: PoiRemoteDataSource
) : NaviSdkApi {
	/**
	 * Null means not loaded, so the next poiCCTVList call reads the file; an empty list counts as
	 * loaded.
	 */
	private var cctvList: List<PoiCctv>? = null

	/**
	 * Only the CCTV list is dropped; the place cache is left as it is.
	 */
	override fun clearCachedData() {
		this.cctvList = null
	}

	override suspend fun getAdviceDestination(req: AdviceDestinationReq): AdviceDestination? {
		val start = req.start.toQueryString()
		val goal = req.goal.toQueryString()
		return poiPlaceRemoteDataSource.getAdviceDestination(start, goal).toDomain()
	}

	override suspend fun getLocation(
		x: Double,
		y: Double,
		coordSystem: CoordinateSystem
	): Location2? {
		return poiPlaceRemoteDataSource.getLocation(x, y, coordSystem.name).toDomain()
	}

	override suspend fun getOpenHour(confirmIds: List<String>, travelTime: Int?): OpenHour? {
		// Ids are sent as one comma-joined value, e.g. ["a","b"] becomes "a,b".
		return poiPlaceRemoteDataSource.getOpenHour(confirmIds.joinToString(","), travelTime).toDomain()
	}

	override suspend fun placeCategory(
		category: String,
		filter: String,
		pageNo: String,
		pageSize: String,
		radiusFilter: String?,
		rectFilter: String?,
		ref: String,
		sort: String,
		hasWalk: Boolean,
		x: String,
		y: String
	): List<PoiPlace>? {
		// A null poiList becomes an empty list, so the cache gets nothing and the caller gets an
		// empty list rather than null.
		val result: List<PoiPlace> = poiService.placeCategory(
			category = category,
			filter = filter,
			hasWalk = hasWalk,
			pageNo = pageNo,
			pageSize = pageSize,
			radiusFilter = radiusFilter,
			rectFilter = rectFilter,
			ref = ref,
			sort = sort,
			x = x,
			y = y
		).poiList ?: emptyList()

		this.poiPlaceCacheDataSource.putAll(result)

		return result
	}

	/**
	 * Serializes placeConfirmIds calls so one call's cache check and cache fill cannot interleave
	 * with another's.
	 */
	private val loadLock = Mutex()

	override suspend fun placeConfirmIds(
		confirmIds: List<String>,
		openhour: Boolean,
		fromCache: Boolean
	): List<PoiPlace>? {
		return loadLock.withLock {
			// Blank ids are dropped before both the cache check and the request. If none remain
			// and fromCache is true, any() is false and an empty list is returned with no request.
			val confirmIds = confirmIds.filterNot { it.isBlank() }
			// Fetch from remote unless the cache may be used and holds every id
			val isReloadData = !fromCache || confirmIds.any { this@PoiRepositoryImpl.poiPlaceCacheDataSource.getPoiPlace(it) == null }
			if (isReloadData) {

				val result: List<PlaceByConfirmIdsResult> =
					this@PoiRepositoryImpl.poiPlaceRemoteDataSource.placeConfirmIds(
						confirmIds.joinToString(","),
						openhour
					).result

				// Entries without a poi are skipped, so the result can be shorter than the id list
				// and follows the remote order.
				val places = result.mapNotNull { it.poi }
				this@PoiRepositoryImpl.poiPlaceCacheDataSource.putAll(places)
				places
			} else {
				// Each id passed the cache check above under the same lock; the result follows the
				// filtered id order.
				confirmIds.map {
					this@PoiRepositoryImpl.poiPlaceCacheDataSource.getPoiPlace(it)!!
				}
			}
		}
	}

	override suspend fun placeSearchByKeyword(
		keyword: String,
		cidx: Int?,
		radiusFilter: String?,
		rectFilter: String?,
		sort: String,
		pageNo: Int?,
		pageSize: Int?,
		ref: String,
		x: Int,
		y: Int
	): SearchByKeywordResp? {
		return this.poiPlaceRemoteDataSource.placeSearchByKeyword(
			keyword = keyword,
			cidx = cidx,
			radiusFilter = radiusFilter,
			rectFilter = rectFilter,
			ref = ref,
			sort = sort,
			pageNo = pageNo,
			pageSize = pageSize,
			x = x,
			y = y
		)
	}

	override suspend fun poiCCTVList(): List<PoiCctv>? {
		var list = this.cctvList
		if (list != null) return list

		// Fills cctvList from the file, or through updatePoiCCTV when the file is missing. It
		// stays null if that update ends early, hence the empty fallback and a retry next call.
		loadCCTVFile()
		return cctvList ?: emptyList()
	}

	override suspend fun poiCCTVPlayerUrl(poiCCTVId: String, version: String): CctvUrl? {
		// Any failure in the request or mapping yields null.
		return try {
			val payload = this.poiService.CCTVPlayerUrl(
				id = poiCCTVId,
				version = version
			)

			payload.toCCTVUrl()
		} catch (e: Exception) {
			null
		}
	}

	override suspend fun updatePoiCCTV() {
		withContext(Dispatchers.IO) {
			val remoteCCTVVer = try {
				poiService.CCTVVersion().version
			} catch (e: Exception) {
				// If the version check fails, the update ends without touching the list, file or
				// version.
				return@withContext
			}

			val curVer = this@PoiRepositoryImpl.naviSettingDataSource.localCCTVVer
			// Equal versions mean the file is current; cctvList is not reloaded here.
			if (remoteCCTVVer == curVer) return@withContext

			Timber.d("is need update CCTV file (" + curVer + " -> " + remoteCCTVVer)
			val poiCCTVList = try {
				this@PoiRepositoryImpl.poiService.poiCCTV(remoteCCTVVer)
				.items
				// keep only CCTVs that offer live streaming or VOD
				.filter {
					it.liveStreamingAvailable || it.vodAvailable
				}
				.map {
					it.toPoiCCTV()
				}
			}
			catch(e: Exception) {
				// On a failed item download the current file, list and version are kept, so the
				// next update tries again.
				return@withContext
			}
			// saveCCTVFile logs its own errors, so the list is still published in memory after a
			// failed write, but the version is not stored and the next update downloads again.
			this@PoiRepositoryImpl.saveCCTVFile(poiCCTVList, remoteCCTVVer)
			this@PoiRepositoryImpl.cctvList = poiCCTVList
		}
	}

	override suspend fun verticalPoi(
		coordSystem: CoordinateSystem,
		verticalCode: String,
		verticalPoiId: Int
	): VerticalPoiMappedLocalPois? {
		return this.poiService.verticalPoi(
			intermodal = verticalCode,
			id = verticalPoiId,
			coordinateSystem = coordSystem.name
		)
	}

	companion object {
	}

	private suspend fun loadCCTVFile() {
		withContext(Dispatchers.IO) {
			Timber.d("load CCTV File")
			try {
				// Must match the path in saveCCTVFile.
				val file = File(AppSettings.getInstance().getAppDataDir() + "DortaLorSDK/cctv")
				if (!file.exists()) {
					// The update writes the file and sets cctvList itself, so nothing is read
					// here.
					updatePoiCCTV()
					return@withContext
				}

				FileInputStream(file).bufferedReader().use {
					val fileData= it.readText()
					val payload = Gson().fromJson(fileData, SavedPoiCctv::class.java)
					this@PoiRepositoryImpl.cctvList = payload.items
				}
			} catch (e: Exception) {
				Timber.e("load CCTV File error " + e.message)
				// After a read or parse error the list is empty, not null, so later poiCCTVList
				// calls do not retry the file.
				this@PoiRepositoryImpl.cctvList = emptyList()
			}
		}
	}

	private fun saveCCTVFile(list: List<PoiCctv>, saveVersion: String) {
		try {
			val json_str = Gson().toJson( SavedPoiCctv(list))
			val file = File(AppSettings.getInstance().getAppDataDir() + "DortaLorSDK/cctv")
			if (file.exists()) {
				// The old file is removed before writing the new JSON.
				file.delete();
			}

			FileOutputStream(file).bufferedWriter().use {
				it.write(json_str)
			}

			// The version is stored only after the write succeeds, so a failed write leaves the
			// old version and triggers a new download.
			this.naviSettingDataSource.setLocalCCTVVer(saveVersion)
			Timber.d( "saved CCTV File size : " +  file.length())
		} catch (e: Exception) {
			Timber.e("save cctvFile error " + e.message)
		}
	}
}
