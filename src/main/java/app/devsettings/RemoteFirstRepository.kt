/*
 * Implements FeatureFlagService by fetching feature flags and laboratories from the remote source
 * once, storing them in the cache, and serving reads from that cache afterwards. Each channel has
 * its own FetchStatus and Mutex, so a Cached read fetches only while that channel is not COMPLETE.
 * Remote data runs through a small flow chain: the response list is mapped to domain objects,
 * dev/local overrides from DevSettingsStore are applied, and the result is written to the cache
 * before the status becomes COMPLETE. Write methods only touch DevSettingsStore, so their effect
 * reaches cached lists at the next fetch.
 */
package app.devsettings

import app.config.server.AppConfig
import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.FeatureFlagInfoResponse
import app.lab.LabDeprecatedMessage2
import app.lab.LabFeature
import app.lab.LaboratoryInfo
import app.lab.LaboratoryInfoResponse
import app.lab.toDomainList
import app.lab2.FetchStrategy
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *  RemoteFirstRepository
 *
 *외부 호출부는 [FeatureFlagService]만 의존한다.
 * 캐시·상태·결정·원격 fetch는 이 클래스와 Cache/Store 내부에 완전히 은닉.
 *
 * 동시성:
 * - featureFlags / laboratories 각각 별도 Mutex.
 */
class RemoteFirstRepository(
    private val remote: RemoteFlagSource,
    private val cache: FlagLabCache,
    private val devLocal: DevSettingsStore,
) : FeatureFlagService {

    /**
     *  원격 조회 상태와 재조회 락.
     * - 채널마다 상태 / Mutex 분리 → featureFlags 와 laboratories 가 서로 안 막힘.
     * - 상태가 COMPLETE 이면 락을 잡지 않고 바로 캐시를 읽는다.
     */
    private val featureFlagState = AtomicReference(FetchStatus.IDLE)
    /**
     * FAIL and IDLE are treated alike by the refresh methods: anything other than COMPLETE lets
     * the next Cached read try again.
     */
    private val laboratoryState = AtomicReference(FetchStatus.IDLE)

    private val featureFlagMutex = Mutex()
    private val laboratoryMutex = Mutex()

    /**
     * dev/local 모드면 로컬에 저장된 활성 값을 원본에 덮어쓴다.
     * dev/server 또는 디버그 모드가 아니면 그대로 반환.
     */
    private suspend fun resolveFeatureFlags(flags: List<FeatureFlagInfo>): List<FeatureFlagInfo> {
        // Overrides are applied only when the build is in debug mode and the stored mode is LOCAL;
        // any other case returns the input list unchanged.
        if (!AppConfig.DEBUG_MODE) return flags
        if (devLocal.getMode() != DevMode.LOCAL) return flags
        return flags.map { info ->
            val active = devLocal.getActive(info.key.key)
            // A stored active value inverts into disable; for example, active=true gives
            // disable=false, and a key with no stored value keeps the server's disable.
            info.copy(disable = if (active != null) !active else info.disable)
        }
    }

    private suspend fun resolveLaboratories(labs: List<LaboratoryInfo>): List<LaboratoryInfo> {
        if (!AppConfig.DEBUG_MODE) return labs
        if (devLocal.getMode() != DevMode.LOCAL) return labs
        return labs.map { info ->
            val active = devLocal.getActive(info.key.key)
            info.copy(
                disable = if (active != null) !active else info.disable,
            )
        }
    }

    // ─── 원격 fetch 부분. mutex 안에서 호출 ───

    // 서버에서 feature flag 를 가져오는 함수
    private suspend fun fetchFeatureFlags() {
        // catch sits upstream of collect, so it turns a failed remote call or mapping into FAIL,
        // while an exception thrown inside the saver still reaches the caller.
        flow { emit(remote.getAllFeatureFlags()) }
            .toDomainFeatureFlow()
            .catch { featureFlagState.set(FetchStatus.FAIL) }
            .collect(FeatureFlagSaver(this))
    }

    private suspend fun refreshFeatureFlags(){

        // flag 컬랙션이 완료 됐으면 다시 조회 안함.
        if (featureFlagState.get() == FetchStatus.COMPLETE) return

        // Double-checked locking: the fast check above skips the lock once COMPLETE, and this
        // second check stops callers that queued on the lock from fetching again after the first
        // one finished.
        featureFlagMutex.withLock {
            // 다시 확인 (completed가 아니면 fetch)
            if (featureFlagState.get() != FetchStatus.COMPLETE) {
                fetchFeatureFlags()
            }
        }
    }

    // 서버에서 lab 을 가져오는 함수
    private suspend fun fetchLaboratories() {
        flow { emit(remote.getAllLab()) }
            .toDomainLaboratoryFlow()
            .catch { laboratoryState.set(FetchStatus.FAIL) }
            .collect(LaboratorySaver(this))
    }

    private suspend fun refreshLaboratories() {

        // laboratory 컬랙션이 완료 됐으면 다시 조회 안함.
        if (laboratoryState.get() == FetchStatus.COMPLETE) return

        laboratoryMutex.withLock {
            // 다시 확인 (completed가 아니면 fetch)
            if (laboratoryState.get() != FetchStatus.COMPLETE) {
                fetchLaboratories()
            }
        }
    }


    //  ─── FeatureFlagService: FeatureFlag Detail───


    override suspend fun getAllFeatureFlag(strategy: FetchStrategy): List<FeatureFlagInfo> {
        // Only Cached may trigger a remote fetch. Any other strategy returns whatever the cache
        // holds.
        if (strategy == FetchStrategy.Cached) {
            // Strategies other than Cached never fetch, so before any fetch has stored data they
            // return whatever the cache held from the start.
            refreshFeatureFlags()
        }
        return cache.allFeatureFlag
    }

    override suspend fun getFeatureFlag(
        key: FeatureFlag,
        strategy: FetchStrategy
    ): FeatureFlagInfo {

        if (strategy == FetchStrategy.Cached) {
            refreshFeatureFlags()
        }
        // The flag is read from the cache even when the fetch just failed, so the result then
        // depends on what the cache already holds.
        return cache.getFeatureFlag(key)
    }

    //  ─── FeatureFlagService: Laboratory Detail──
    override suspend fun getAllLaboratory(strategy: FetchStrategy): List<LaboratoryInfo> {
        if (strategy == FetchStrategy.Cached) {
            refreshLaboratories()
        }
        return cache.allLaboratory
    }

    override suspend fun getLaboratory(
        key: LabFeature,
        strategy: FetchStrategy
    ): LaboratoryInfo {
        if (strategy == FetchStrategy.Cached) {
            refreshLaboratories()
        }
        return cache.getLaboratory(key)
    }
    //  ─── FeatureFlagService: Deprecated Message ───

    override suspend fun getDeprecatedMsg(): LabDeprecatedMessage2? {
        // A null server message returns null even when dev/local overrides are stored.
        val server = remote.getDeprecatedMsg() ?: return null
        if (!AppConfig.DEBUG_MODE) return server
        if (devLocal.getMode() != DevMode.LOCAL) return server
        // DEV overrides — null 필드는 서버 원본 값 유지
        val dev = devLocal.getLabDeprecatedMsg()
        // A dev key replaces the whole server key list with a one-element list; each null dev
        // field keeps the server's value.
        return server.copy(
            keys = dev.key?.let { listOf(it) } ?: server.keys,
            title = dev.title ?: server.title,
            msg = dev.msg ?: server.msg,
            endDate = dev.endDate ?: server.endDate,
        )
    }

    //  ─── FeatureFlagService: 쓰기 ───

    override suspend fun initialize() {
        // Unlike the refresh methods, initialize fetches even when the status is already COMPLETE,
        // so it also re-applies the current overrides; flags are fetched before laboratories, one
        // after the other.
        featureFlagMutex.withLock {
            fetchFeatureFlags()
        }
        laboratoryMutex.withLock {
            fetchLaboratories()
        }
    }

    override suspend fun updateFeatureFlag(featureFlagInfo: FeatureFlagInfo) {
        // Only the local store is written; the cached flag list keeps its old disable value until
        // the next fetch.
        devLocal.setActive(
            featureFlagInfo.key.key,
            !featureFlagInfo.disable,
        )
    }

    override suspend fun setMode(mode: DevMode) {
        if (mode == DevMode.SERVER) {
            // Clearing happens before the mode is written, so the new mode is the last write and
            // is not removed by the clear.
            devLocal.clear()
        }
        // Changing the mode does not reset the fetch states, so cached lists keep the overrides
        // resolved at their last fetch.
        devLocal.setMode(mode)
    }

    override suspend fun getMode(): DevMode {
        return devLocal.getMode()
    }

    override suspend fun updateLab(laboratoryInfo: LaboratoryInfo) {
        // Laboratories and feature flags share one key space in the local store, keyed by key.key.
        devLocal.setActive(laboratoryInfo.key.key, !laboratoryInfo.disable)
    }

    override suspend fun setLabDeprecatedMsg(key: String, title: String?, msg: String?, endDate: String?) {
        devLocal.setLabDeprecatedMsg(key, title, msg, endDate)
    }

    // ─── privates: Flow 변환 / 콜렉터 분리 ───

    private fun Flow<List<FeatureFlagInfoResponse>>.toDomainFeatureFlow(): Flow<List<FeatureFlagInfo>> =
        DomainFeatureFlagFlow(this)

    private fun Flow<List<LaboratoryInfoResponse>>.toDomainLaboratoryFlow(): Flow<List<LaboratoryInfo>> =
        DomainLaboratoryFlow(this)

    /**
     * Wraps the source flow so that each emitted response list is mapped to domain objects before
     * reaching the downstream collector.
     */
    private class DomainFeatureFlagFlow(
        private val source: Flow<List<FeatureFlagInfoResponse>>,
    ) : Flow<List<FeatureFlagInfo>> {
        override suspend fun collect(collector: FlowCollector<List<FeatureFlagInfo>>) {
            source.collect(DomainFeatureFlagCollector(collector))
        }
    }

    private class DomainFeatureFlagCollector(
        private val collector: FlowCollector<List<FeatureFlagInfo>>,
    ) : FlowCollector<List<FeatureFlagInfoResponse>> {
        override suspend fun emit(value: List<FeatureFlagInfoResponse>) {
            collector.emit(value.toDomainList())
        }
    }

    private class DomainLaboratoryFlow(
        private val source: Flow<List<LaboratoryInfoResponse>>,
    ) : Flow<List<LaboratoryInfo>> {
        override suspend fun collect(collector: FlowCollector<List<LaboratoryInfo>>) {
            source.collect(DomainLaboratoryCollector(collector))
        }
    }

    private class DomainLaboratoryCollector(
        private val collector: FlowCollector<List<LaboratoryInfo>>,
    ) : FlowCollector<List<LaboratoryInfoResponse>> {
        override suspend fun emit(value: List<LaboratoryInfoResponse>) {
            collector.emit(value.toDomainList())
        }
    }

    // flow 에서 받은 목록을 완료 처리하고 로컬 값을 반영해 캐시에 저장하는 콜렉터.

    private class FeatureFlagSaver(
        private val repo: RemoteFirstRepository,
    ) : FlowCollector<List<FeatureFlagInfo>> {
        /**
         * The cache is written before the status is set, so a reader that sees COMPLETE on the
         * lock-free path finds the resolved list already stored.
         */
        override suspend fun emit(value: List<FeatureFlagInfo>) {
            val resolved = repo.resolveFeatureFlags(value)
            repo.cache.setFeatureFlags(resolved)
            repo.featureFlagState.set(FetchStatus.COMPLETE)
        }
    }

    private class LaboratorySaver(
        private val repo: RemoteFirstRepository,
    ) : FlowCollector<List<LaboratoryInfo>> {
        override suspend fun emit(value: List<LaboratoryInfo>) {
            val resolved = repo.resolveLaboratories(value)
            repo.cache.setLaboratories(resolved)
            repo.laboratoryState.set(FetchStatus.COMPLETE)
        }
    }
}
