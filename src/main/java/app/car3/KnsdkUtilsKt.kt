/*
 * Shared constants and top-level helpers for the navigation SDK: gateway endpoint paths, builders
 * for on-disk directory and mesh file names, and getters and setters over private
 * SharedPreferences files. Most persisted state lives in the map conf prefs file under "dw_..."
 * keys: download progress, per-version zip sizes, the final downloaded version, the map load mode
 * and backup lists of pending download files. KNUpdateDownloadPoint writes a backup list,
 * getDownloadedMapState inspects it, KNGetDownloadPoint reads it back into a queue and
 * KNClearDownloadPoint drops every list. Directory getters chain down from
 * SimulNavigator.rootDirPath and create each folder on demand. The prefs helpers that use
 * SimulNavigator.appContext need it set before they run.
 */
package app.car3

import android.content.Context
import app.car3.SimulNavigator
import android.util.Log
import app.config4.MapEngineHolder
import app.download2.DownloadInfo
import app.download2.RedirectUrlParser
import app.error2.ErrorDetails
import app.geom.DebugLog
import app.map4.MapRepository
import java.io.File
import java.io.InputStream
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

const val KNSDK_VERSION = 24051702

/**
 * The UUID is kept in the first prefs file; the download, map-mode, building-mode and font keys
 * all go to the map conf file.
 */
const val KNSDK_PREFS_FILENAME = "com.brisavik.knsdk.prefs"
const val KNSDK_PREFS_MAP_CONF_FILENAME = "com.brisavik.knsdk.map.prefs"
const val KNSDK_PREFS_ROUTE_COLOR_CONF_FILENAME = "com.brisavik.knsdk.route.color.prefs"
const val KNSDK_PREFS_SEARCH_KEYWORD_CONF_FILENAME = "com.brisavik.knsdk.search.keyword.prefs"
const val KNSDK_INDOOR_LOG_CODE = 23001001

const val KN_ROOT_DIR = "KNSDK"
const val KN_MAP_DIR = "Map"
const val KN_MAP_CONFIG_DIR = "Config"
const val KN_GEOCODE_DIR = "Geocode"
const val KN_NETWORKLINK_DIR = "NetworkLink"
const val KN_SAFETY_DIR = "Safety"
const val KN_RESOURCE_DIR = "Resource"
const val KN_ZIP_DIR = "Zip"

const val KN_MAP_DB_FILE = "map.sqlite"
const val KN_MAP_REALM_DB_FILE = "map.realm"
/**
 * The backup names carry a %d placeholder that must be filled with String.format before the name
 * is used as a file name.
 */
const val KN_MAP_REALM_BACKUP_DB_FILE = "map_%d.realm"
const val KN_MAP_BACKUP_DB_FILE = "map_%d.sqlite"
const val KN_NETWORKLINK_DB_FILE = "network.sqlite"
const val KN_SAFETY_DB_FILE = "safety.sqlite"
const val KN_RESOURCE_DB_FILE = "resource.sqlite"
const val KN_GEOCODE_DB_FILE = "geocode.sqlite"

/**
 * Zero-pads the id to six digits, so 42 gives "mesh/regeo_000042.mesh"; an id with more than six
 * digits is printed in full.
 */
fun KN_GEOCODE_MESH_PATH(aId: Int): String {
    return String.format("mesh/regeo_%06d.mesh", aId)
}
const val KN_GEOCODE_INFO_PATH = "cregeo.info"

const val KN_MAPMATCHING_TEST = false
const val KN_MAPMATCHING_ANALIZE = false

const val KN_NETWORK_REQUEST_TIMEOUT = 15.0
const val KN_GW_URL_LOG_ROUTE_START = "api/v1/route-start"
const val KN_GW_URL_LOG_ROUTE_GPS = "api/v1/route-gps"
const val KN_GW_URL_LOG_ROUTE_CHANGE = "api/v1/route-change"
const val KN_GW_URL_LOG_ROUTE_CANCEL = "api/v1/route-cancel"
const val KN_GW_URL_LOG_ROUTE_END = "api/v1/route-end"
const val KN_GW_URL_LOG_CLIENT_INDICATOR = "api/v1/client-indicator"
const val KN_GW_URL_LOG_TRAFFIC = "api/v1/traffic-log"
const val KN_GW_URL_LOG_LTE_CELL = "api/v1/lte-cell"
const val KN_GW_URL_LOG_ROUTE_LINKERROR = "api/v1/route-link"
const val KN_GW_URL_LOG_ROUTE_100M = "api/v1/route-100"
const val KN_GW_URL_LOG_REPORT_ISSUE = "api/v1/report-issue"
const val KN_GW_URL_SDK_LOGIN = "api/v2/sdk-login"
const val KN_GW_URL_CONFIG = "api/v2/config"
const val KN_GW_URL_RESOURCE_CONFIG = "api/v1/resource-config"
const val KN_GW_URL_TOKEN_AUTH = "api/v2/token-auth"
const val KN_GW_URL_ROUTE = "api/v6/route-plan"
const val KN_GW_URL_POI_SEARCH = "api/v1/poi-search"
const val KN_GW_URL_POI_SEARCH_AROUND = "api/v1/poi-search-around"
const val KN_GW_URL_POI_DETAIL = "api/v1/poi-detail"
const val KN_GW_URL_TRAFFIC_INFO = "api/v1/traffic-info"
const val KN_GW_URL_TRAFFIC_CHECK = "api/v1/traffic-check"
const val KN_GW_URL_HOLIDAY = "api/v1/holiday"
const val KN_GW_URL_CONNECTION_CONFIG = "api/v1/conn-server-info"

/**
 * Both flags return false as written, so KNLogToFile, KNLogToTag and KNLogToFile(Throwable) write
 * nothing unless one of them is changed to return true.
 */
fun KN_DEBUG_MODE(): Boolean {
    return false
}

fun KN_ERROR_LOGGING(): Boolean {
    return false
}

const val KN_GW_DOMAIN_SANDBOX = "https://sandbox-navisdk-api.example"
const val KN_GW_DOMAIN_REAL = "https://navisdk-api.example"

const val KN_TRAFFIC_UPLOAD_INTERVAL_FOR_RETRY = 30
const val KN_TRAFFIC_UPLOAD_INTERVAL = 300

fun KN_GW_URL_PARKING_AVAILABLE_PATH(parkingLotId: Int): String {
    return String.format("api/v1/parking/%d/available", parkingLotId)
}

const val KN_TRAFFIC_UPLOAD_STOP_CHK_INTERVAL = 300
const val KN_TRAFFIC_UPLOAD_MIN_DIST = 0

/**
 * The body is empty, so any message passed here is dropped.
 */
fun KNLog(aMsg: String) {

}

/**
 * @param aMsg Log Msg
 */
fun KNLogToFile(aMsg: String) {
    if (KN_DEBUG_MODE() || KN_ERROR_LOGGING()) {
        DebugLog.writeLog(aMsg, null)
    }
}


/**
 * @param aTag Log Tag
 * @param aMsg Log Msg
 */
fun KNLogToTag(aTag: String, aMsg: String) {
    if (KN_DEBUG_MODE() || KN_ERROR_LOGGING()) {
        DebugLog.writeLog(aMsg, aTag)
    }
}

const val KN_MAP_INFO_GEOMETRY_PATH = "poly/poly.info"

const val KN_MAP_INFO_TEXT_PATH = "text/text.info"

const val KN_MAP_INFO_PARKING_PATH = "parkinglot.metadata"

const val KN_MAP_INFO_TRAFFIC_PATH = "ctlmap.info"

const val KN_MAP_STYLE_PARKING_PATH = "parkinglot.style"

const val KN_MAP_STYLE_GEOMETRY_DEFAULT_PATH = "poly/poly_default.style"

const val KN_MAP_STYLE_GEOMETRY_SEARCH_PATH = "poly/poly_search.style"

const val KN_MAP_STYLE_TEXT_KO_DEFAULT_PATH = "text/ko/text_default.style"

const val KN_MAP_STYLE_TEXT_KO_SEARCH_PATH = "text/ko/text_search.style"

const val KN_MAP_STYLE_TEXT_EN_DEFAULT_PATH = "text/en/text_default.style"

const val KN_MAP_STYLE_TEXT_EN_SEARCH_PATH = "text/en/text_search.style"

const val KN_MAP_FULL_DOWNLOAD_GEOMETRY_PATH_INFO = "poly/merge"
/**
 * The %1$s slot takes one string argument; for example, "ko" gives "text/ko/merge".
 */
const val KN_MAP_FULL_DOWNLOAD_TEXT_PATH_INFO = "text/%1\$s/merge"
fun KN_MAP_MESH_PARKING_PATH(parkingLotId: Int): String {
    return "$parkingLotId.mesh"
}

fun KN_MAP_MESH_GEOMETRY_PATH(aLevel: Int, aId: Int, useExtraPath: Boolean): String {
    // The optional "extra/" prefix is added before formatting. For example, level 3, id 42 and
    // useExtraPath = true give "extra/poly/03/000042.mesh".
    val geometryPath = (if (useExtraPath) "extra/" else "") + "poly/%02d/%06d.mesh"
    return String.format(geometryPath, aLevel, aId)
}

fun KN_MAP_MESH_TEXT_KO_PATH(aLevel: Int, aId: Int, useExtraPath: Boolean): String {
    val textPath = (if (useExtraPath) "extra/" else "") + "text/ko/%02d/%06d.mesh"
    return String.format(textPath, aLevel, aId)
}

fun KN_MAP_MESH_TEXT_EN_PATH(aLevel: Int, aId: Int, useExtraPath: Boolean): String {
    val textPath = (if (useExtraPath) "extra/" else "") + "text/en/%02d/%06d.mesh"
    return String.format(textPath, aLevel, aId)
}

fun KN_MAP_MESH_TRAFFIC_PATH(aLevel: Int, aId: Int): String {
    // Unlike the geometry and text paths, the level is not zero-padded: level 3, id 42 gives
    // "lv_3/tl_000042.mesh".
    return String.format("lv_%d/tl_%06d.mesh", aLevel, aId)
}


fun KN_MAP_POI_ICON_PATH(aIconName: String): String {
    // Uppercases with the default locale, so "ic_a" becomes "IC_A.png".
    return String.format("%s.png", aIconName.uppercase(Locale.getDefault()))
}

fun KN_MAP_SCALES_POI_ICON_PATH(aIconName: String, imageType: String, path: String): String {
    // path and imageType are spliced into the format string itself, so they must not contain '%'.
    // For example, ("ab", "png", "2") gives "x2/AB.png".
    return String.format("x$path/%s.$imageType", aIconName.uppercase(Locale.getDefault()))
}

fun KN_NETWORKLINK_INDOORMESH_PATH(id: Int): String {
    return String.format("%d.mesh", id)
}

const val KN_NETWORKLINK_NETWORKINFO_PATH = "network.info"

fun KN_NETWORKLINK_NETWORKMESH_PATH(id: Int): String {
    // Produces the same string as KN_NETWORKLINK_MESH_PATH for the same id.
    return String.format("mesh/network_%06d.mesh", id)
}

const val KN_NETWORKLINK_INDOORINFO_PATH = "indoor.metadata"

fun KN_NETWORKLINK_MESH_PATH(aId: Int): String {
    return String.format("mesh/network_%06d.mesh", aId)
}

const val KN_SAFETY_FILE_PATH = "safety.info"

const val KN_MAP_EXTRA_STYLE_GEOMETRY_DEFAULT_PATH = "extra/poly/poly_default.style"
const val KN_MAP_EXTRA_STYLE_GEOMETRY_SEARCH_PATH = "extra/poly/poly_search.style"
const val KN_MAP_EXTRA_STYLE_TEXT_KO_DEFAULT_PATH = "extra/text/ko/text_default.style"
const val KN_MAP_EXTRA_STYLE_TEXT_KO_SEARCH_PATH = "extra/text/ko/text_search.style"
const val KN_MAP_EXTRA_STYLE_TEXT_EN_DEFAULT_PATH = "extra/text/en/text_default.style"
const val KN_MAP_EXTRA_STYLE_TEXT_EN_SEARCH_PATH = "extra/text/en/text_search.style"

const val KN_CONFIGURATION_FILE = "configuration.dat"
const val KN_UNFINISHED_TRIP_FILE = "unfinished.trip"
const val KN_GW_URL_FIN_DEBUG = "api/v1/fin/debug"
const val KN_GW_URL_FIN_LTES = "api/v1/fin/ltes"
const val KN_GW_URL_FIN_GPS = "api/v1/fin/gps"

/**
 * Returns -1 until KNSavedProcess records a final version; isValidMapDb treats -1 as "no local
 * map".
 */
fun getLocalMapVersion(): Long {
    return SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getLong("dw_final_version", -1)
}

fun getMapLoadMode(): MapType {
    val value = SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getInt("dw_map_mode_state", 0)
    // Stored ints map 0 to cloud and 1 to local, and any other value falls to KNETC_Map. A missing
    // key reads as 0, which means cloud.
    return when (value) {
        0 -> MapType.KNCloude_Map
        1 -> MapType.KNLocal_Map
        else -> MapType.KNETC_Map
    }
}

fun setMapLoadMode(knMapMode: MapType, onChanged: ((error: ErrorDetails?) -> Unit)?) {
    val mapConfSP = SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
    // Nothing is written here. The stored mode changes only when onMapChanged runs.
    if (mapConfSP.getInt("dw_map_mode_state", MapType.KNCloude_Map.type) != knMapMode.type) {
        val mapManager: MapEngineHolder? = SimulNavigator.mapManager
        // When it runs, this callback persists the new mode first and then forwards the engine's
        // error, possibly null, to the caller.
        val onMapChanged: (error: ErrorDetails?) -> Unit = { error ->
            mapConfSP.edit().putInt("dw_map_mode_state", knMapMode.type).apply()
            onChanged?.invoke(error)
        }

        // The callback is registered only when the map manager has an application. Otherwise the
        // mode is not saved and onChanged is never invoked.
        if (mapManager?.application != null) {
            MapRepository.requestSender?.setListener(onMapChanged)
        }
    } else {
        // The requested mode is already stored, so the caller is told at once, with no error.
        onChanged?.invoke(null)
    }
}

fun getSearchKeywordHistory(): String? {
    val keywordHistorySP = SimulNavigator.appContext.getSharedPreferences(
        KNSDK_PREFS_SEARCH_KEYWORD_CONF_FILENAME,
        Context.MODE_PRIVATE
    )
    return keywordHistorySP
        .getString("keyword", null)
}

fun storeSearchKeywordHistory(keyword: String) {
    val keywordHistorySP = SimulNavigator.appContext.getSharedPreferences(
        KNSDK_PREFS_SEARCH_KEYWORD_CONF_FILENAME,
        Context.MODE_PRIVATE
    )
    val history: String? = keywordHistorySP.getString("keyword", null)
    // Keeps a comma-joined list without duplicates. For example, history "a,b" plus "c" gives
    // "a,b,c", while "b" leaves "a,b" as it was. The first keyword is stored alone.
    keywordHistorySP.edit().putString("keyword",
        if (history != null) {
            if (!history.split(",").contains(keyword)) "$history,$keyword" else history
        } else keyword).apply()
}


fun KNLog2(aMsg: String, tag: String? = null) {

}

fun KNLog3(aMsg: String) {

}

fun KNMakeDirIfNotExist(aPath: String) {
    val f = File(aPath)
    if (!f.isDirectory) {
        // .nomedia is created only when mkdirs actually made the folder. An existing directory is
        // left untouched, and a path occupied by a regular file makes mkdirs fail silently.
        if (f.mkdirs()) {
            File(aPath, ".nomedia").createNewFile()
        }
    }
}

fun KNPathForResource(aResource: String): InputStream {
    val naviSdk = SimulNavigator
    // getIdentifier returns 0 for an unknown raw name, and openRawResource then throws
    // Resources.NotFoundException.
    val id = naviSdk.appContext.resources.getIdentifier(aResource, "raw", naviSdk.appContext.packageName)
    return naviSdk.appContext.resources.openRawResource(id)
}


@Throws(JSONException::class)
fun getDownloadedMapState(): DownloadMapState {
    val mapConfSP = SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
    val all: Map<String, *>? = mapConfSP.all

    // The first string-valued entry found decides the result, and iteration order follows the
    // prefs map.
    if (all != null && all.isNotEmpty()) {
        for (it in all.keys) {
            // only string entries hold backup lists; the file also stores numbers and flags
            val backupInfo = all[it] as? String

            if (backupInfo != null) {
                // The key suffix after "dw_backup_list_" is also the field name inside the stored
                // JSON, matching how KNUpdateDownloadPoint writes it.
                val name: String = it.replace("dw_backup_list_", "")
                val jsonObject = JSONObject(backupInfo)
                val infoArr: JSONArray = jsonObject.getJSONArray(name)
                // A non-empty list means pending files were saved, so the result is PROCESSED; an
                // empty list gives READY. A string entry that isn't such JSON throws
                // JSONException.
                return if (infoArr.length() > 0) {
                    DownloadMapState.KN_DOWNLOAD_MAP_PROCESSED
                } else {
                    DownloadMapState.KN_DOWNLOAD_MAP_READY
                }
            }
        }
    }

    // Reached when the prefs file is empty or holds no string values.
    return DownloadMapState.KN_DOWNLOAD_MAP_EMPTY
}


/**
 * Clears the stored download point lists, whatever version they were stored under (the caller
 * passes 0). Other keys in the map prefs file are kept.
 */
fun KNClearDownloadPoint(version: Int) {
    val mapConfSP = SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
    val editor = mapConfSP.edit()
    // Keys are collected before removal, and all removals are committed together by one apply.
    mapConfSP.all.keys.filter { it.startsWith("dw_backup_list_") }.forEach { editor.remove(it) }
    editor.apply()
}

fun KNUpdateDownloadPoint(list: ArrayList<DownloadInfo>) {
    val infoJsonArr = JSONArray()
    for (mapInfo in list) {
        // Each entry is serialized to a JSON string before it is added, so the array holds
        // strings, not nested objects. KNGetDownloadPoint depends on this when it casts with "as
        // String".
        val jsonStr = JSONObject()
            .put("name", mapInfo.name)
            .put("tableName", mapInfo.tableName)
            .put("md5", mapInfo.md5)
            .put("length", mapInfo.length)
            .toString()
        infoJsonArr.put(jsonStr)
    }

    val mapInfo = JSONObject()
    val naviSdk = SimulNavigator
    val key =
        RedirectUrlParser.parseRedirectIndex(naviSdk.configuration!!, "")
    // The stored shape is {"<key>": ["{\"name\":...}", ...]}.
    mapInfo.put(key.toString(), infoJsonArr)

    naviSdk.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE).apply {
        // The remove and the put go through separate editors applied in order, so the new string
        // is the value left stored.
        edit().remove("dw_backup_list_$key").apply()
        edit().putString("dw_backup_list_$key", mapInfo.toString()).apply()
    }
}

fun KNGetDownloadPoint(version: Int, queue: HashMap<String, DownloadInfo>, isRemove: Boolean = true) {
    val mapConfSP = SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
    val backupInfo = mapConfSP.getString("dw_backup_list_$version", null)
    // If no list is stored for this version, the queue is left unchanged.
    backupInfo?.let {
        val jsonObject = JSONObject(it)
        // The array is read from the field named by the version number, which is the same value as
        // the key suffix.
        val infoArr: JSONArray = jsonObject.getJSONArray(version.toString())
        val size = infoArr.length()
        for (i in 0 until size) {
            val mapInfo = JSONObject(infoArr[i] as String)
            val name = mapInfo.getString("name")
            // Entries are keyed by name, so a name already in the queue is overwritten with the
            // stored info.
            queue[name] = DownloadInfo(name, mapInfo.getString("tableName"), mapInfo.getString("md5"), mapInfo.getLong("length"))
        }
        // By default the list is consumed: a second call with the same version adds nothing.
        if (isRemove) {
            mapConfSP.edit().remove("dw_backup_list_$version").apply()
        }
    }
}

@Deprecated("Not used.")
fun KNGetDownloadProcessed(): Float {
    return SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getFloat("dw_download_network_size", 0f)
}

fun KNGetDownloadFileSize(version: Int): Long {
    return SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getLong("dw_download_network_size_$version", 0L)
}

/**
 * Persists the flag and updates the in-memory copy on SimulNavigator together, so later reads agree.
 */
fun setBuildingLandingMode(isPlane: Boolean) {
    val naviSdk = SimulNavigator
    naviSdk.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean("rd_building_mode", isPlane).apply()

    naviSdk.isBuildingLanding = isPlane
}

fun getBuildingLandingMode(): Boolean {
    return SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getBoolean("rd_building_mode", false)
}

fun isDbDownloadFinish(version: Long): Boolean {
    // A missing key reads as 0 here, not -1, so isDbDownloadFinish(0) is true before any download
    // has finished.
    return SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getLong("dw_final_version", 0) == version
}

fun KNLog(throwable: Throwable) {
    KN_DEBUG_MODE()
}

fun KNLogToFile(throwable: Throwable) {
    // The stack trace string is built even when neither logging flag is on.
    val errorMsg = Log.getStackTraceString(throwable)
    if (KN_DEBUG_MODE() || KN_ERROR_LOGGING()) {
        DebugLog.writeLog(errorMsg, null)
    }
}

fun KNSavedProcess(process: Float, size: Long, zipSize: Long, mapVersion: Long = -1) {
    val mapConfSP = SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
    mapConfSP.edit().putFloat("dw_download_process", process).apply()
    // Zero sizes are treated as "unknown" and skipped, keeping the previous stored value.
    if (size != 0L) {
        mapConfSP.edit().putLong("dw_download_size", size).apply()
    }
    if (zipSize != 0L) {
        // Zip size is stored per version. For example, zipSize 5000 with mapVersion 7 goes to
        // "dw_download_network_size_7", which KNGetDownloadFileSize(7) reads back.
        mapConfSP.edit().putLong("dw_download_network_size_$mapVersion", zipSize).apply()
    }
    // Only an exact 100f marks completion and records mapVersion, which is -1 by default, as the
    // final version.
    if (process == 100f) {
        mapConfSP.edit().putLong("dw_final_version", mapVersion).apply()
    }
}

fun KNGetMapConfigDir(): String {
    // Each getter calls its parent getter, so the whole chain from the root down is created before
    // the path is returned.
    val configPath = KNGetMapDir() + File.separator + KN_MAP_CONFIG_DIR
    KNMakeDirIfNotExist(configPath)
    return configPath
}

fun KNGetZipDir(): String {
    val zipPath = KNGetRootDir() + File.separator + KN_ZIP_DIR
    KNMakeDirIfNotExist(zipPath)
    return zipPath
}

// 바닥 데이터 최상위 폴더명
fun KNGetMapDir(): String {
    val mapPath = KNGetRootDir() + File.separator + KN_MAP_DIR
    KNMakeDirIfNotExist(mapPath)
    return mapPath
}

// Geocode 데이터 최상위 폴더명
fun KNGetGeocodeDir(): String {
    val regeoPath = KNGetRootDir() + File.separator + KN_GEOCODE_DIR
    KNMakeDirIfNotExist(regeoPath)
    return regeoPath
}

// NetworkLink(도로정보) 데이터 최상위 폴더명
fun KNGetNetworkLinkDir(): String {
    val networkPath = KNGetRootDir() + File.separator + KN_NETWORKLINK_DIR
    KNMakeDirIfNotExist(networkPath)
    return networkPath
}

// 어린이 안심 구역 데이터 최상위 폴더명
fun KNGetSafetyDir(): String {
    val safetyPath = KNGetRootDir() + File.separator + KN_SAFETY_DIR
    KNMakeDirIfNotExist(safetyPath)
    return safetyPath
}

// 엔진 Resource 및 설정파일 데이터 최상위 폴더명
fun KNGetResourceDir(): String {
    val resPath = KNGetRootDir() + File.separator + KN_RESOURCE_DIR
    KNMakeDirIfNotExist(resPath)
    return resPath
}

// 사용자 루트폴더 경로
fun KNGetRootDir(): String {
    // The root comes from SimulNavigator.rootDirPath and is created on every call if it is
    // missing.
    val path = SimulNavigator.rootDirPath
    KNMakeDirIfNotExist(path)
    return path
}

fun KNGetUUID(aContext: Context): String {
    val uuidSP = aContext.getSharedPreferences(KNSDK_PREFS_FILENAME, Context.MODE_PRIVATE)
    var uuid = uuidSP.getString("kn_uuid", null)
    // A random UUID is generated once and cached. Later calls return the stored value, so the id
    // stays stable until the prefs file is cleared.
    if (uuid == null) {
        uuid = UUID.randomUUID().toString()
        uuidSP.edit().putString("kn_uuid", uuid).apply()
    }
    // uuid is either read as non-null or just assigned, so !! cannot throw here.
    return uuid!!
}

fun KNGetUrlForGWServer(aUrl: String): String {
    // File.separator is "/" on Android, giving for example "<gwUrl>/api/v2/config".
    return SimulNavigator.gwUrl + File.separator + aUrl
}

/**
 * linkedMapOf keeps insertion order, so the groups and options come back in the listed order
 * despite the HashMap return type. Keys mix RouteAvoidOption and RoutePriority values, hence Any.
 */
fun getRouteOptionText(): HashMap<String, HashMap<Any, String>> = linkedMapOf(
    "Avoid 옵션" to linkedMapOf<Any, String>(
        RouteAvoidOption.KNRouteAvoidOption_Fare to "무료도로",
        RouteAvoidOption.KNRouteAvoidOption_MotorWay to "자동차전용제외",
        RouteAvoidOption.KNRouteAvoidOption_SZone to "어린이안심",
        RouteAvoidOption.KNRouteAvoidOption_RoadEvent to "유고무시",
        RouteAvoidOption.KNRouteAvoidOption_Farries to "페리제외",
        RouteAvoidOption.KNRouteAvoidOption_UTurn to "유턴제외",
    ),
    "경로 옵션" to linkedMapOf<Any, String>(
        RoutePriority.KNRoutePriority_Recommand to "내비추천",
        RoutePriority.KNRoutePriority_Time to "최소시간",
        RoutePriority.KNRoutePriority_Distance to "거리 우선",
        RoutePriority.KNRoutePriority_WideWay to "큰길 우선",
        RoutePriority.KNRoutePriority_HighWay to "고속도로 우선",
        RoutePriority.KNRoutePriority_Preferred to "선호 우선",
    ),
)

fun getFlingAnimationTime(): Long {
    return SimulNavigator.flingTime
}

fun setFlingAnimationTime(time: Long) {
    SimulNavigator.flingTime = time
}

fun setFontScaleFactor(fontFactor: Float) {
    // The inner apply is Kotlin's scope function on the editor. The trailing no-arg apply() is
    // Editor.apply(), which commits the float.
    SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE).edit().apply {
        putFloat("font_factor", fontFactor)
    }.apply()
}

fun getFontScaleFactor(): Float {
    // Falls back to CarSize.MEDIUM.value when no factor has been stored.
    return SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE)
        .getFloat("font_factor", CarSize.MEDIUM.value)
}

fun checkStraightnessWithRGCode(aRgCode: Int): Boolean {
    // Returns false for start, goal, turn, U-turn, direction, rotary and roundabout codes. Any
    // other value, including codes not in RgCode, returns true.
    return !(aRgCode == RgCode.KNRGCode_Start.value ||
            aRgCode == RgCode.KNRGCode_Goal.value ||
            aRgCode == RgCode.KNRGCode_LeftTurn.value ||
            aRgCode == RgCode.KNRGCode_RightTurn.value ||
            aRgCode == RgCode.KNRGCode_UTurn.value ||
            aRgCode == RgCode.KNRGCode_LeftDirection.value ||
            aRgCode == RgCode.KNRGCode_RightDirection.value ||
            aRgCode == RgCode.KNRGCode_Direction_2.value ||
            aRgCode == RgCode.KNRGCode_Direction_3.value ||
            aRgCode == RgCode.KNRGCode_Direction_4.value ||
            aRgCode == RgCode.KNRGCode_Direction_5.value ||
            aRgCode == RgCode.KNRGCode_Direction_6.value ||
            aRgCode == RgCode.KNRGCode_Direction_7.value ||
            aRgCode == RgCode.KNRGCode_Direction_8.value ||
            aRgCode == RgCode.KNRGCode_Direction_9.value ||
            aRgCode == RgCode.KNRGCode_Direction_10.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_1.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_2.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_3.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_4.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_5.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_6.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_7.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_8.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_9.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_10.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_11.value ||
            aRgCode == RgCode.KNRGCode_RotaryDirection_12.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_1.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_2.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_3.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_4.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_5.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_6.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_7.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_8.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_9.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_10.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_11.value ||
            aRgCode == RgCode.KNRGCode_RoundaboutDirection_12.value)
}


/**
 * @param mapaMode 저장된 Map 로드 모드
 */
fun setMapLoadModeInternal(mapaMode: MapType) {
    // Writes the mode straight to prefs, with none of the engine callback that setMapLoadMode goes
    // through.
    SimulNavigator.appContext.getSharedPreferences(KNSDK_PREFS_MAP_CONF_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt("dw_map_mode_state", mapaMode.type)
        .apply()
}

fun isValidMapDb(): Boolean {
    val dbDirPath = KNGetMapDir() + File.separator
    val dbDir = File(dbDirPath)
    val dbVersion = getLocalMapVersion()
    val mapMode = getMapLoadMode()
    val dbFiles = dbDir.listFiles()

    // A map DB counts as valid only when the map folder lists files, a final version has been
    // recorded and the load mode is local.
    return if (dbFiles?.isNotEmpty() == true && dbVersion != -1L && mapMode == MapType.KNLocal_Map) {
        var isMapMode = false
        for (i in dbFiles) {
            val fileName = i.name
            // This is a substring match: "map.sqlite-journal" counts, but a backup such as
            // "map_3.sqlite" does not.
            if (fileName.contains(KN_MAP_DB_FILE)) {
                isMapMode = true
                break
            }
        }
        isMapMode
    } else {
        false
    }
}
