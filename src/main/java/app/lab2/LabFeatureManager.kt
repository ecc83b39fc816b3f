/*
 * Decides which lab features and feature flags are usable on this device. It does this by
 * combining remote records from FeatureFlagService with the checked and shown state kept locally
 * in LaboratoryFlagStore. Every remote record goes through isFlagAvailable, which requires the
 * record to be enabled and to pass the app version, OS SDK level and date range checks. Lab
 * queries also apply the local checked state, and the Indoor feature additionally needs the shared
 * GPS manager to report indoor support. Debug-only methods return empty or do nothing unless
 * AppConfig.DEBUG_MODE is set, and most remote calls turn failures into empty, null, false or
 * Failure.
 */
package app.lab2

import app.config.server.AppConfig
import app.devsettings.DevMode
import app.devsettings.FeatureFlagService
import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.LabDeprecatedMessage
import app.lab.LabDeprecatedMessage2
import app.lab.LabFeature
import app.lab.LaboratoryInfo
import app.lab.toDomain
import app.navi.settings3.LaboratoryFlagStore
import dalrator.core.FeatureType
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LabFeatureManager(
    private val remoteControlRepo: FeatureFlagService,
    private val labLocal: LaboratoryFlagStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FeatureFlagProvider, LaboratoryManager, LaboratoryRepository, Initializer {

    /**
     * The three checkers are created once per manager and shared by every availability check
     * below.
     */
    private val osVersionChecker = app.version.OsVersionChecker()
    private val appVersionChecker = app.version.VersionChecker()
    private val dateRangeChecker = app.version.DateRangeChecker()

    private fun isFlagAvailable(
        disable: Boolean,
        startDate: Date?,
        endDate: Date?,
        appVersion: List<String>,
        osVersion: List<String>
    ): Boolean {
        // The && chain short-circuits in order: a disabled record skips all checkers, and if the
        // OS check fails the date range is never evaluated. Any exception thrown by a checker
        // becomes false.
        return runCatching {
            !disable && checkAppVersion(appVersion) && checkOsVersion(osVersion) && checkDateRange(startDate, endDate)
        }.getOrDefault(false)
    }

    private fun checkAppVersion(targetAppVersion: List<String>): Boolean {
        // The running app's version from AppConfig is compared against the record's target list;
        // VersionChecker decides how list entries match.
        val appVersion = AppConfig.APP_VERSION
        return appVersionChecker.check(appVersion, targetAppVersion)
    }

    private fun checkDateRange(startDate: Date?, endDate: Date?): Boolean {
        return dateRangeChecker.check(startDate, endDate)
    }

    private fun checkOsVersion(targetOsVersion: List<String>): Boolean {
        // SDK_INT is the device's integer API level, checked against the record's OS target list.
        val osVersion = android.os.Build.VERSION.SDK_INT
        return osVersionChecker.check(osVersion, targetOsVersion)
    }

    override suspend fun getAllFeatureFlag(): List<FeatureFlagInfo> {
        // In non-debug builds the repository is never contacted and the caller sees no flags.
        if(!AppConfig.DEBUG_MODE){
            return emptyList()
        }
        return remoteControlRepo.getAllFeatureFlag(FetchStrategy.Cached)
    }

    override suspend fun getAllLab(): List<LaboratoryInfo> {
        if(!AppConfig.DEBUG_MODE){
            return emptyList()
        }
        return remoteControlRepo.getAllLaboratory(FetchStrategy.Cached)
    }

    /**
     * Runs on the injected dispatcher. Any exception inside, including from the store or the
     * version checkers, yields null through getOrNull.
     */
    override suspend fun getDeprecatedMessageIfNeeded(): LabDeprecatedMessage? = withContext(dispatcher) {
        runCatching {
            val message = remoteControlRepo.getDeprecatedMsg() ?: return@withContext null
            val keys = message.keys
            val endDateStr = message.endDate
            val msg = message.msg

            // The message is only usable when it has at least one key, an end date string and a
            // text.
            if (keys.isNullOrEmpty() || endDateStr == null || msg == null)
                return@withContext null
            // The string must match yyyy-MM-dd; an unparseable value throws, and runCatching turns
            // that into null.
            val endDate = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(endDateStr)
                ?: return@withContext null

            val currentDate = java.util.Date()

            // 이미 보여줬으면 skip
            if(keys.all { labLocal.isShownDeprecatedMsg(it) }) return@withContext null

            // 버전 범위 체크
            if(!checkAppVersion(message.version)) return@withContext null
            if(!checkOsVersion(message.os)) return@withContext null

            // The parsed end date is midnight at the start of that day. At noon on the end date,
            // midnight is before noon, so the message is already hidden on its end date.
            if (endDate < currentDate) return@withContext null
            // The message is shown only if at least one of its keys is checked locally. The
            // default comes from the LabFeature.features entry with the same key, or false when no
            // entry matches.
            if (!keys.any {
                labLocal.isChecked(it, app.lab.LabFeature.features.firstOrNull{ f-> f.key == it }?.defaultOn ?: false)
                }) return@withContext null

            // Keys are marked shown only after every check has passed, so a message skipped for
            // version or date is not recorded. Marking every key makes the all-shown check above
            // return null on the next call.
            keys.forEach { key ->
                labLocal.setShowDeprecatedMsg(key)
            }
            return@withContext message.toDomain()
        }.getOrNull()
    }


    override suspend fun getFeatureFlag(
        featureFlagType: FeatureFlag,
        strategy: FetchStrategy,
    ): FeatureResult {
        // A repository exception and a record that fails isFlagAvailable both give Failure, so
        // callers cannot tell them apart.
        return try {
            val result = remoteControlRepo.getFeatureFlag(featureFlagType, strategy)
            if (isFlagAvailable(result.disable, result.startDate, result.endDate, result.appVersion, result.osVersion)) {
                FeatureResult.Success(result)
            } else {
                FeatureResult.Failure
            }
        } catch (e: Exception) {
            FeatureResult.Failure
        }
    }

    /**
     * Returns the raw remote message without the filtering of getDeprecatedMessageIfNeeded and
     * without marking anything shown.
     */
    override suspend fun getLabDeprecatedMsg(): LabDeprecatedMessage2? {
        if(!AppConfig.DEBUG_MODE){
            return null
        }
        return remoteControlRepo.getDeprecatedMsg()
    }

    /**
     * The list is filtered in three stages: first Indoor service support, then record
     * availability, then the local checked state is applied. An exception in any stage replaces
     * the whole result with an empty list.
     */
    override suspend fun getLaboratoryInfoList(strategy: FetchStrategy): List<LaboratoryInfo> = withContext(dispatcher) {
        runCatching {
            val list = remoteControlRepo.getAllLaboratory(strategy)

            val filteredByIndoor = list.filter { labInfo ->
                // 서비스 가용 여부 확인이 필요한 선행 feature인지 확인
                val needsServiceAvailability = labInfo.key is app.lab.LabFeature.Indoor

                // 선행으로 확인해야 할 값이 있으면 이를 세부 로직에 태울 것
                if (needsServiceAvailability) {
                    // gpsManager가 null이거나 서비스 불가 면 제외
                    val gpsManager = app.car3.SimulNavigator.sharedGpsManager()
                    val isServiceAvailable = gpsManager != null && // 정의상 불가
                            gpsManager.isFeatureAvailable(dalrator.core.FeatureType.INDOOR) // 서비스 관점  불가
                    isServiceAvailable
                }
                // indoor가 아닌 경우는 모두 통과
                else {
                    true
                }
                
            }

            // 조건에 따라 필터링
            val filteredByCondition = filteredByIndoor.filter { labInfo ->
                // 필터로 지정한 조건 여부를 확인
                isFlagAvailable(
                    labInfo.disable,
                    labInfo.startDate,
                    labInfo.endDate,
                    labInfo.appVersion,
                    labInfo.osVersion
                )
            }
            // 로컬 상태 반영하여 리턴
            filteredByCondition.map { labInfo ->
                labInfo.copy(isChecked = labLocal.isChecked(labInfo.key.key, labInfo.key.defaultOn))
            }
        }.getOrElse {
            emptyList()
        }
    }

    /**
     * Same pipeline as getLaboratoryInfoList but without the GPS service filter, so an Indoor
     * entry can appear even when no GPS manager exists.
     */
    override suspend fun getLaboratoryInfoListForTiara(strategy: FetchStrategy): List<LaboratoryInfo> {
        return withContext(dispatcher) {
            runCatching {
                val list = remoteControlRepo.getAllLaboratory(strategy)

                // 서비스 상태는 확인하지 않음

                // 조건에 따라 필터링
                val filteredByCondition = list.filter { labInfo ->
                    // 필터로 지정한 조건 여부를 확인
                    isFlagAvailable(
                        labInfo.disable,
                        labInfo.startDate,
                        labInfo.endDate,
                        labInfo.appVersion,
                        labInfo.osVersion
                    )
                }
                // 로컬 상태 반영하여 리턴
                filteredByCondition.map { labInfo ->
                    labInfo.copy(isChecked = labLocal.isChecked(labInfo.key.key, labInfo.key.defaultOn))
                }
            }.getOrElse {
                emptyList()
            }
        }
    }

    override suspend fun getMode(): DevMode {
        // If the repository fails, the mode falls back to DevMode.SERVER.
        return runCatching { remoteControlRepo.getMode() }.getOrDefault(DevMode.SERVER)
    }

    override suspend fun initialize() {
        try {
            remoteControlRepo.initialize()
        } catch (e: Exception) {
            // Initialization failures are only printed, so later calls still go to the repository
            // in whatever state it is in.
            e.printStackTrace()
        }
    }

    override suspend fun isActive(feature: LabFeature, strategy: FetchStrategy): Boolean = withContext(dispatcher) {
        runCatching {
            // 포함 여부는 기본 조회 전략으로 확인
            if (!isContains(feature)) return@runCatching false
            // A contained feature the user never toggled reports its defaultOn value.
            labLocal.isChecked(feature.key, feature.defaultOn)
        }.getOrDefault(false)
    }

    override suspend fun isContains(feature: LabFeature, strategy: FetchStrategy): Boolean {
        // indoor 기능은 gpsManager 서비스 가능한 기기에서만 활성화 되어야 함
        // 따라서 이를 선행 조건으로 확인하고 거부 처리. 서비스 관점에서도 불가, 정의상 불가 등 모두 처리
        if (feature is LabFeature.Indoor) {
            // The Indoor gate runs on the caller's context before the dispatcher switch; a null
            // GPS manager counts as unavailable.
            val isServiceAvailable = app.car3.SimulNavigator.sharedGpsManager()
                ?.isFeatureAvailable(FeatureType.INDOOR) ?: false
            if(!isServiceAvailable) return false
        }

        // A missing record or any repository or checker exception makes the feature not contained.
        return withContext(dispatcher) {
            runCatching {
                val labInfo = remoteControlRepo.getLaboratory(feature, strategy)
                isFlagAvailable(
                    labInfo.disable,
                    labInfo.startDate,
                    labInfo.endDate,
                    labInfo.appVersion,
                    labInfo.osVersion
                )
            }.getOrDefault(false)
        }
    }

    override suspend fun setActive(feature: LabFeature, active: Boolean) {
        withContext(dispatcher) {
            // Only local state is written and availability is not checked, so a stored true still
            // gives false from isActive while isContains is false.
            labLocal.setChecked(feature.key, active)
        }
    }

    override suspend fun setMode(mode: DevMode) {
        // Any failure while switching modes is silently discarded.
        runCatching { remoteControlRepo.setMode(mode) }
    }

    override suspend fun updateFeatureFlag(key: FeatureFlag, block: (FeatureFlagInfo) -> FeatureFlagInfo) {
        // The return inside the inline runCatching exits updateFeatureFlag itself. Exceptions from
        // the repository or from block are discarded.
        runCatching {
            if(!AppConfig.DEBUG_MODE){
                return
            }
            // The Fresh strategy makes block transform the latest remote record rather than a
            // cached copy.
            val old = remoteControlRepo.getFeatureFlag(key, FetchStrategy.Fresh)
            val newInfo = block(old)
            remoteControlRepo.updateFeatureFlag(newInfo)
        }
    }

    override suspend fun updateLab(key: LabFeature, block: (LaboratoryInfo) -> LaboratoryInfo) {
        runCatching {
            if(!AppConfig.DEBUG_MODE){
                return
            }
            // Like updateFeatureFlag, the block receives a freshly fetched record, and any failure
            // is swallowed.
            val old = remoteControlRepo.getLaboratory(key, FetchStrategy.Fresh)
            val new = block(old)
            remoteControlRepo.updateLab(new)
        }
    }

    override suspend fun updateLabDeprecatedMsg(
        key: String,
        block: (LabDeprecatedMessage2?) -> LabDeprecatedMessage2
    ) {
        runCatching {
            if(!AppConfig.DEBUG_MODE){
                return
            }
            // The block gets the current remote message, or null when none exists, and must return
            // a complete message to write back.
            val message = block(remoteControlRepo.getDeprecatedMsg())
            val keys = message.keys
            if (keys.isNullOrEmpty()) return // keys가 null이거나 비어 있을 경우 처리
            remoteControlRepo.setLabDeprecatedMsg(
                key = keys.first(), // keys의 첫 번째 값만 사용
                title = message.title,
                msg = message.msg,
                endDate = message.endDate
            )
        }
    }
}
