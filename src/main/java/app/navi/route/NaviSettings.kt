/*
 * Holds the navigation module's process-wide settings in one Koin-backed singleton: guidance
 * distances, speeds, simulation flags and the map zoom scale tables. The zoom tables are built
 * from the repository's current scale ratio, and each row is handed out as a fresh copy. install()
 * combines its arguments with the stored repository values before handing them to the SDK install
 * use case, and records the resulting flags that the is* accessors report. setSimul() and
 * setSimulMaxSpeed() change the simulation later and push the speed through SetSimulSpeedUseCase.
 * Compose MutableState fields carry the UI-facing toggles so composables reading them recompose.
 */
package app.navi.route

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.car3.SimulNavigator
import app.common3.NaviSdkLifecycle
import app.config.server.ServerEnvironment
import app.geo.NPUnfinishedTripInfo
import app.guide.model.MapSeasonTheme
import dalrator.core.FilterType
import dalrator.core.LogSource
import kotlinx.coroutines.flow.first
import app.lab.MapScaleRatio
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.navi.settings2.NaviSettingRepository
import timber.log.Timber
import app.sdk.usecase.GetUnfinishedTripInfoFlowUseCase
import app.sdk.usecase.InstallSdkUseCase
import app.sdk.usecase.SetSimulSpeedUseCase

/**
 * Koin must be started before this object is first touched, because its property initializers call
 * buildAutoMapScaleTable and generateAppMapScaleTable, which read the injected settings
 * repository.
 */
object NaviSettings : KoinComponent {
    /**
     * Default distances rise from 100 to 150, then by 100 per step up to 550.
     */
    const val DEFAULT_RG1_DISTANCE = 100
    const val DEFAULT_RG2_DISTANCE = 150
    const val DEFAULT_RG3_DISTANCE = 250
    const val DEFAULT_RG4_DISTANCE = 350
    const val DEFAULT_RG5_DISTANCE = 450
    const val DEFAULT_RG6_DISTANCE = 550

    /**
     * Default speeds run from 10 to 100 in steps of 10.
     */
    const val DEFALUT_SPEED1 = 10
    const val DEFALUT_SPEED2 = 20
    const val DEFALUT_SPEED3 = 30
    const val DEFALUT_SPEED4 = 40
    const val DEFALUT_SPEED5 = 50
    const val DEFALUT_SPEED6 = 60
    const val DEFALUT_SPEED7 = 70
    const val DEFALUT_SPEED8 = 80
    const val DEFALUT_SPEED9 = 90
    const val DEFALUT_SPEED10 = 100

    /**
     * Starting value of simulSpeed; rgTilt's starting value is also derived from it.
     */
    const val DEFAULT_SIMUL_SPEED = 100
    /**
     * Public and mutable, so any caller can override these; they start at the matching DEFAULT_RG
     * values.
     */
    var RG1 = DEFAULT_RG1_DISTANCE
    var RG2 = DEFAULT_RG2_DISTANCE
    var RG3 = DEFAULT_RG3_DISTANCE
    var RG4 = DEFAULT_RG4_DISTANCE
    var RG5 = DEFAULT_RG5_DISTANCE
    var RG6 = DEFAULT_RG6_DISTANCE

    var SPEED1 = DEFALUT_SPEED1
    var SPEED2 = DEFALUT_SPEED2
    var SPEED3 = DEFALUT_SPEED3
    var SPEED4 = DEFALUT_SPEED4
    var SPEED5 = DEFALUT_SPEED5
    var SPEED6 = DEFALUT_SPEED6
    var SPEED7 = DEFALUT_SPEED7
    var SPEED8 = DEFALUT_SPEED8
    var SPEED9 = DEFALUT_SPEED9
    var SPEED10 = DEFALUT_SPEED10

    /**
     * Backs visibleType through visibleTypeState; CLUSTERING is the starting value.
     */
    enum class VisibleType {
        CLUSTERING,
        NONE,
        MERGE_AND_CLUSTERING,
    }

    /**
     * Every injected field here is resolved lazily by Koin on first read, not when the object is
     * created.
     */
    private val serverConfig: ServerEnvironment by inject()

    private val context: Context by inject()

    private val installSdkUseCase: InstallSdkUseCase by inject()

    private val settings: NaviSettingRepository by inject()

    private val naviSdkLifecycle: NaviSdkLifecycle by inject()

    private val simulSpeedController: SetSimulSpeedUseCase by inject()

    /**
     * Changed only by install, setSimul and setSimulMaxSpeed; on a REAL server flavor install
     * keeps whatever value this already holds.
     */
    var simulSpeed: Int = DEFAULT_SIMUL_SPEED
        private set

    /**
     * Starts at DEFAULT_SIMUL_SPEED / 10, which is 100 / 10 = 10; setRgTilt replaces it.
     */
    var rgTilt: Int = DEFAULT_SIMUL_SPEED / 10
        private set

    /**
     * Set by install and updated by setSimul or setSimulMaxSpeed; setSimul also uses it as the
     * fallback when persisting.
     */
    private var simulDrive = false

    private var sandbox = false

    private var gpsLogging = false

    private val tripFlow: GetUnfinishedTripInfoFlowUseCase by inject()
    /**
     * Stays null until setUnfinishedTripInfo runs, and clearUnfinishedTripInfo resets it to null.
     */
    var unfinishedTripInfo: NPUnfinishedTripInfo? = null
        private set

    private var longTabEnabled = false

    private var indoorSimulDrive = false

    /**
     * Compose state, so reading isRouteTestMode inside a composable subscribes it to changes.
     */
    private val routeTestMode = mutableStateOf(false)

    private val showAnchorDim = mutableStateOf(false)

    // VisibleType enum을 참조
    private val visibleTypeState = mutableStateOf(VisibleType.CLUSTERING)

    // 주행과 경로 상태 테마연동 설정 값
    val syncDriveAndRouteTheme: MutableState<Boolean> = mutableStateOf(false)

    // 계절 테마 상태 값
    val seasonalType: MutableState<MapSeasonTheme?> = mutableStateOf(null)

    // 앱 지도 줌 테이블 (4행, 행마다 7단계)
    val DEFAULT_APP_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(1.0f, 1.0f, 1.5f, 2.0f, 2.4f, 2.8f, 3.4f),
        floatArrayOf(1.35f, 1.9f, 2.5f, 3.3f, 3.9f, 4.4f, 4.9f),
        floatArrayOf(0.6f, 0.7f, 0.8f, 0.9f, 1.1f, 1.4f, 1.8f),
        floatArrayOf(1.35f, 1.5f, 1.7f, 2.0f, 2.4f, 2.7f, 3.0f),
    )

    /**
     * Each table here has 4 rows of 7 ratios; generateAppMapScaleTable selects one per
     * mapScaleRatio and highway flag.
     */
    val SMALL_APP_NOT_HIGHWAY_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(1.2f, 1.2f, 1.6f, 2.3f, 2.8f, 3.1f, 3.5f),
        floatArrayOf(1.5f, 1.5f, 2.2f, 2.9f, 3.8f, 4.3f, 4.8f),
        floatArrayOf(0.9f, 1.0f, 1.2f, 1.3f, 1.5f, 1.7f, 2.0f),
        floatArrayOf(1.6f, 1.6f, 1.7f, 2.1f, 2.6f, 3.0f, 3.3f),
    )

    val SMALL_APP_HIGHWAY_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(1.8f, 1.8f, 2.4f, 3.0f, 3.5f, 4.0f, 4.4f),
        floatArrayOf(1.7f, 2.0f, 3.0f, 4.0f, 4.7f, 5.0f, 5.0f),
        floatArrayOf(1.0f, 1.1f, 1.6f, 1.7f, 1.9f, 2.3f, 2.8f),
        floatArrayOf(1.8f, 2.0f, 2.3f, 2.6f, 3.1f, 3.5f, 3.7f),
    )

    val DEFAULT_APP_NOT_HIGHWAY_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(1.0f, 1.0f, 1.4f, 2.0f, 2.4f, 2.8f, 3.2f),
        floatArrayOf(1.3f, 1.3f, 1.9f, 2.5f, 3.3f, 3.9f, 4.4f),
        floatArrayOf(0.8f, 0.9f, 1.0f, 1.1f, 1.3f, 1.5f, 1.8f),
        floatArrayOf(1.35f, 1.4f, 1.5f, 1.8f, 2.3f, 2.7f, 3.0f),
    )

    val DEFAULT_APP_HIGHWAY_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(1.5f, 1.5f, 2.0f, 2.5f, 2.9f, 3.35f, 3.7f),
        floatArrayOf(1.4f, 1.7f, 2.5f, 3.3f, 3.9f, 4.4f, 4.9f),
        floatArrayOf(0.8f, 0.9f, 1.3f, 1.4f, 1.6f, 1.9f, 2.3f),
        floatArrayOf(1.5f, 1.7f, 1.9f, 2.2f, 2.6f, 2.9f, 3.1f),
    )

    val LARGE_APP_NOT_HIGHWAY_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(0.8f, 0.8f, 1.1f, 1.6f, 1.9f, 2.2f, 2.6f),
        floatArrayOf(1.0f, 1.0f, 1.5f, 1.8f, 2.6f, 3.1f, 3.5f),
        floatArrayOf(0.7f, 0.7f, 0.8f, 0.8f, 1.0f, 1.2f, 1.4f),
        floatArrayOf(1.1f, 1.1f, 1.2f, 1.3f, 1.8f, 2.2f, 2.4f),
    )

    val LARGE_APP_HIGHWAY_MAP_SCALE_TABLE = arrayOf(
        floatArrayOf(1.2f, 1.2f, 1.6f, 2.0f, 2.5f, 2.8f, 3.1f),
        floatArrayOf(1.1f, 1.4f, 2.0f, 2.6f, 3.3f, 3.7f, 4.2f),
        floatArrayOf(0.7f, 0.7f, 1.0f, 1.1f, 1.4f, 1.6f, 2.0f),
        floatArrayOf(1.2f, 1.4f, 1.5f, 1.8f, 2.2f, 2.5f, 2.6f),
    )

    // 자동줌 테이블 (자동줌 설정별)
    private val AUTO_SMALL_NOT_HIGHWAY_TABLE = arrayOf(
        floatArrayOf(1.0f, 1.7f, 2.3f, 3.2f, 3.9f, 4.7f, 5.3f),
        floatArrayOf(1.0f, 1.7f, 2.3f, 3.2f, 3.9f, 4.7f, 5.3f),
        floatArrayOf(0.7f, 0.7f, 1.0f, 1.2f, 1.4f, 1.5f, 1.9f),
        floatArrayOf(0.7f, 0.7f, 1.0f, 1.2f, 1.4f, 1.5f, 1.9f),
    )

    /**
     * In every auto table, rows 0 and 1 are identical, and rows 2 and 3 are identical.
     */
    private val AUTO_SMALL_HIGHWAY_TABLE = arrayOf(
        floatArrayOf(1.4f, 2.3f, 2.9f, 3.7f, 4.4f, 5.5f, 5.5f),
        floatArrayOf(1.4f, 2.3f, 2.9f, 3.7f, 4.4f, 5.5f, 5.5f),
        floatArrayOf(1.0f, 1.0f, 1.1f, 1.2f, 1.5f, 1.7f, 2.2f),
        floatArrayOf(1.0f, 1.0f, 1.1f, 1.2f, 1.5f, 1.7f, 2.2f),
    )

    private val AUTO_MEDIUM_NOT_HIGHWAY_TABLE = arrayOf(
        floatArrayOf(0.9f, 1.5f, 2.0f, 2.8f, 3.4f, 4.3f, 4.8f),
        floatArrayOf(0.9f, 1.5f, 2.0f, 2.8f, 3.4f, 4.3f, 4.8f),
        floatArrayOf(0.65f, 0.65f, 0.9f, 1.05f, 1.2f, 1.4f, 1.7f),
        floatArrayOf(0.65f, 0.65f, 0.9f, 1.05f, 1.2f, 1.4f, 1.7f),
    )

    private val AUTO_MEDIUM_HIGHWAY_TABLE = arrayOf(
        floatArrayOf(1.2f, 1.9f, 2.45f, 3.2f, 3.8f, 4.8f, 5.2f),
        floatArrayOf(1.2f, 1.9f, 2.45f, 3.2f, 3.8f, 4.8f, 5.2f),
        floatArrayOf(0.8f, 0.8f, 0.9f, 1.05f, 1.3f, 1.5f, 1.9f),
        floatArrayOf(0.8f, 0.8f, 0.9f, 1.05f, 1.3f, 1.5f, 1.9f),
    )

    private val AUTO_LARGE_NOT_HIGHWAY_TABLE = arrayOf(
        floatArrayOf(0.7f, 1.2f, 1.6f, 2.2f, 2.7f, 3.4f, 3.8f),
        floatArrayOf(0.7f, 1.2f, 1.6f, 2.2f, 2.7f, 3.4f, 3.8f),
        floatArrayOf(0.6f, 0.6f, 0.7f, 0.8f, 1.0f, 1.1f, 1.4f),
        floatArrayOf(0.6f, 0.6f, 0.7f, 0.8f, 1.0f, 1.1f, 1.4f),
    )

    private val AUTO_LARGE_HIGHWAY_TABLE = arrayOf(
        floatArrayOf(1.0f, 1.5f, 2.0f, 2.7f, 3.2f, 4.1f, 4.4f),
        floatArrayOf(1.0f, 1.5f, 2.0f, 2.7f, 3.2f, 4.1f, 4.4f),
        floatArrayOf(0.7f, 0.7f, 0.8f, 0.9f, 1.1f, 1.3f, 1.6f),
        floatArrayOf(0.7f, 0.7f, 0.8f, 0.9f, 1.1f, 1.3f, 1.6f),
    )

    /**
     * Kotlin initializes object properties in declaration order, so the AUTO_* source tables must
     * stay declared above these lines, or the builder would read uninitialized values during
     * object init.
     */
    var AUTO_MAP_HIGHWAY_SCALE_TABLE: List<FloatArray> = buildAutoMapScaleTable(true)

    var AUTO_MAP_NOT_HIGHWAY_SCALE_TABLE: List<FloatArray> = buildAutoMapScaleTable(false)

    /**
     * Always a copy of the medium non-highway table, whatever mapScaleRatio is stored;
     * resetMapScale does not rebuild it.
     */
    var APP_MAP_SCALE_TABLE: List<FloatArray> = ArrayList<FloatArray>(DEFAULT_APP_NOT_HIGHWAY_MAP_SCALE_TABLE.size).apply {
        val source = DEFAULT_APP_NOT_HIGHWAY_MAP_SCALE_TABLE
        for (i in source.indices) {
            val ratioArray = source[i]
            val ratioCopy = ratioArray.copyOf()

            this.add(ratioCopy)
        }
    } // Default

    /**
     * Built once from the mapScaleRatio stored at object init; resetMapScale rebuilds it after
     * that setting changes.
     */
    var APP_MAP_HIGHWAY_SCALE_TABLE: List<FloatArray> = generateAppMapScaleTable(true)

    var APP_MAP_NOT_HIGHWAY_SCALE_TABLE: List<FloatArray> = generateAppMapScaleTable(false)

    /**
     * 자동줌 테이블 생성, 자동줌 설정별로 zoom level 생성
     */
    private fun buildAutoMapScaleTable(isHighWay: Boolean): List<FloatArray> {
        // Reads settings.autoMapScaleRatio at call time; because the when has no else branch,
        // adding a MapScaleRatio value requires a new branch here.
        return ArrayList<FloatArray>().apply {
            val source: Array<FloatArray> = when (settings.autoMapScaleRatio) {
                MapScaleRatio.SMALL -> {
                    if (isHighWay) AUTO_SMALL_HIGHWAY_TABLE else AUTO_SMALL_NOT_HIGHWAY_TABLE
                }

                MapScaleRatio.MEDIUM -> {
                    if (isHighWay) AUTO_MEDIUM_HIGHWAY_TABLE else AUTO_MEDIUM_NOT_HIGHWAY_TABLE
                }

                MapScaleRatio.LARGE -> {
                    if (isHighWay) AUTO_LARGE_HIGHWAY_TABLE else AUTO_LARGE_NOT_HIGHWAY_TABLE
                }
            }

            // copyOf gives each row a new array, so writes into the returned rows leave the
            // private source tables unchanged.
            for (i in source.indices) {
                val ratioArray = source[i]
                val ratioCopy = ratioArray.copyOf()

                this.add(ratioCopy)
            }
        }
    }

    /**
     * App Map scale  table 생성, 지도 크기 설정(small, medium, large)별로 zoom level 생성
     */
    fun generateAppMapScaleTable(isHighWay: Boolean): MutableList<FloatArray> {
        // MEDIUM maps to the DEFAULT_APP_* tables; for example, LARGE with isHighWay false selects
        // LARGE_APP_NOT_HIGHWAY_MAP_SCALE_TABLE.
        val source = when (settings.mapScaleRatio) {
            MapScaleRatio.SMALL -> {
                if (isHighWay) SMALL_APP_HIGHWAY_MAP_SCALE_TABLE else SMALL_APP_NOT_HIGHWAY_MAP_SCALE_TABLE
            }

            MapScaleRatio.MEDIUM -> {
                if (isHighWay) DEFAULT_APP_HIGHWAY_MAP_SCALE_TABLE else DEFAULT_APP_NOT_HIGHWAY_MAP_SCALE_TABLE
            }

            MapScaleRatio.LARGE -> {
                if (isHighWay) LARGE_APP_HIGHWAY_MAP_SCALE_TABLE else LARGE_APP_NOT_HIGHWAY_MAP_SCALE_TABLE
            }
        }

        // The result is a new mutable list of copied rows, so callers may edit it without touching
        // the shared tables.
        return ArrayList<FloatArray>(source.size).apply {
            for (i in source.indices) {
                val ratioArray = source[i]
                val ratioCopy = ratioArray.copyOf()

                this.add(ratioCopy)
            }
        }
    }

    fun isSimulDrive(): Boolean {
        return simulDrive
    }

    fun isSandbox(): Boolean {
        return sandbox
    }

    val isGpsLogging: Boolean
        get() {
            return gpsLogging
        }

    fun isIndoorSimulDrive(): Boolean {
        return indoorSimulDrive
    }

    fun isLongTabEnabled(): Boolean {
        return longTabEnabled
    }

    // sdk 설치
    fun install(sandbox: Boolean, isSimulDrive: Boolean, isGpsLogging: Boolean, isIndoorSimulDrive: Boolean, rootPath: String) {
        Timber.d("===== sdk install sandbox: $sandbox, isSimulDrive: $isSimulDrive, isGpsLogging: $isGpsLogging, isIndoorSimulDrive: $isIndoorSimulDrive, rootPath: $rootPath=====")

        // On any non-REAL flavor, the stored isSimulOn flag can switch simulation on even when the
        // argument is false; on REAL, only the argument counts.
        simulDrive = if (serverConfig.serverFlavor != ServerEnvironment.ServerFlavor.REAL) {
            isSimulDrive || settings.isSimulOn
        } else {
            isSimulDrive
        }

        // Non-REAL flavors take the stored speed, overwriting any earlier setSimul value; REAL
        // keeps the current field, which is 100 unless changed earlier.
        simulSpeed = (
            if (serverConfig.serverFlavor != ServerEnvironment.ServerFlavor.REAL) {
                settings.simulSpeed
            } else {
                simulSpeed
            }
            )
        val speed = simulSpeed

        // GPS logging is on if either the argument or the stored setting asks for it, on every
        // flavor; the combined value is what isGpsLogging later reports.
        var realIsGpsLogging = isGpsLogging
        realIsGpsLogging = realIsGpsLogging || settings.gpsLogging
        // Runs before sandbox and gpsLogging are assigned, so during this call isSandbox() and
        // isGpsLogging still report the previous install.
        installSdkUseCase.invoke(
            context.applicationContext as Application,
            rootPath,
            sandbox,
            simulDrive,
            speed,
            realIsGpsLogging,
        )

        this.sandbox = sandbox
        this.gpsLogging = realIsGpsLogging
        indoorSimulDrive = isIndoorSimulDrive
        // Indoor simulation replays a fixed location log through SimulNavigator, using a count of
        // 20 and vehicle filtering.
        if (isIndoorSimulDrive) {
            val log = "185195_20230622162722632_0188e2002d67760e8bbe0f35a31e8bfa_android"
            // The user name is taken from the first eight characters of the log name's second
            // underscore-separated segment; split or substring throws if that shape is missing.
            val userName = log.split("_")[1].substring(0 until 8)
            SimulNavigator.useLocationSimul(log, userName, 20, LogSource.TENTH2, FilterType.VEHICLE)
        }
    }

    // sdk 해제
    fun releaseSdk() {
        // Does not reset simulDrive, sandbox, gpsLogging or the other flags; they keep their last
        // values until the next install.
        naviSdkLifecycle.release()
    }

    /**
     * Call after changing autoMapScaleRatio, since the auto tables otherwise keep the rows built
     * at object init.
     */
    fun resetAutoMapScale() {
        AUTO_MAP_HIGHWAY_SCALE_TABLE = buildAutoMapScaleTable(true)
        AUTO_MAP_NOT_HIGHWAY_SCALE_TABLE = buildAutoMapScaleTable(false)
    }

    /**
     * Call after changing mapScaleRatio; APP_MAP_SCALE_TABLE is not rebuilt here.
     */
    fun resetMapScale() {
        APP_MAP_HIGHWAY_SCALE_TABLE = generateAppMapScaleTable(true)
        APP_MAP_NOT_HIGHWAY_SCALE_TABLE = generateAppMapScaleTable(false)
    }

    fun clearUnfinishedTripInfo() {
        unfinishedTripInfo = null
    }

    /**
     * Feeds the value that isLongTabEnabled reports.
     */
    fun setLongTagEnabled(enabled: Boolean) {
        longTabEnabled = enabled
    }

    /**
     * Calling with no argument sets the tilt to 0.
     */
    fun setRgTilt(value: Int = 0) {
        rgTilt = value
    }

    // 설정 저장소와 시뮬레이션 상태를 함께 갱신
    fun setSimul(
        isSimul: Boolean? = null,
        speed: Int? = null,
    ) {
        // Persists both values, falling back to the current fields for a null argument; for
        // example, setSimul(speed = 80) stores isSimulOn = simulDrive and speed 80.
        settings.isSimulOn = (isSimul ?: simulDrive)
        settings.simulSpeed = (speed ?: simulSpeed)
        speed?.let {
            this.simulSpeed = it
        }
        isSimul?.let {
            this.simulDrive = it
            // The speed use case is invoked only when isSimul is given; a speed-only call updates
            // storage and the field but does not push the new speed.
            this.simulSpeedController(speed ?: simulSpeed)
        }
    }

    /**
     * Unlike setSimul, this forces simulation on and pushes the speed without writing to the
     * settings repository.
     */
    fun setSimulMaxSpeed(speed: Int) {
        simulDrive = true
        simulSpeed = speed
        simulSpeedController(speed)
    }

    suspend fun setUnfinishedTripInfo() {
        // Suspends until the flow emits once and copies trip, priority and avoid into a new
        // NPUnfinishedTripInfo; first() throws if the flow completes without emitting.
        tripFlow().first().let {
            unfinishedTripInfo = NPUnfinishedTripInfo(it.trip, it.priority, it.avoid)
        }
    }

    /**
     * Reads and writes go through visibleTypeState, so composables observing it recompose when it
     * is assigned.
     */
    var visibleType: VisibleType
        get() {
            return visibleTypeState.value
        }
        set(type) {
            visibleTypeState.value = type
        }

    /**
     * Exposes the MutableState itself, so callers both read and write through it.
     */
    val isShowAnchorDim: MutableState<Boolean>
        get() = showAnchorDim

    /**
     * Plain Boolean view over routeTestMode; assigning it updates the Compose state.
     */
    var isRouteTestMode: Boolean
        get() = routeTestMode.value
        set(newValue) {
            routeTestMode.value = newValue
        }
}
