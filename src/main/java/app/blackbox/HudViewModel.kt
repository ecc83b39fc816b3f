/*
 * Builds the HUD guidance screen state from navigation inputs. Each fetch and onClick method
 * writes one of ten private MutableStateFlows. data combines them in a fixed order and runs
 * createData on every change, and stays shared while collected and for five seconds after the last
 * collector leaves. createData yields GuidanceEmpty until bottom info, current guidance and speed
 * are all set. Time display mode and flip are toggled from NaviSettingManager values, emitted at
 * once, and also stored through NaviSettingRepository.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.model.RemainDistance
import app.drive.theme2.AppEnvironment
import app.guidance.image.RgImage.Companion.currentHudRgImage
import app.guidance.image.RgImage.Companion.nextHudRgImage
import app.lab.ArrivalDisplayMode
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.NaviSettingManager
import app.navigation.guidance2.GuidanceState
import app.navigation.model.BottomInfo
import app.navigation.model.GuideItem
import app.navigation.model.HipassCodes
import app.navigation.model.LaneGroup
import app.navigation.model.NavSpeed
import app.navigation.model.RgInfo
import app.route5.toDistStrSet
import drive.viewmodel.StringResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import navigation.util.toRemainTimeShortStr

class HudViewModel(
    private val scope: CoroutineScope,
    private val contextManager: AppEnvironment,
    private val npSettingBridge: NaviSettingManager,
    private val naviSettingRepository: NaviSettingRepository,
) : GuideBaseViewModel() {

    // setType으로 전달된 타입이 HUD 타입인지 여부
    private var isCompactType: Boolean = false

    // --- Source States ---
    private val bottomState = MutableStateFlow<BottomInfo?>(null)
    /**
     * Filled from index 0 of the list given to fetchRgData; a null here keeps data at
     * GuidanceEmpty.
     */
    private val currRgState = MutableStateFlow<RgInfo?>(null)
    /**
     * Filled from index 1 of the same list; it is null when the list has fewer than two entries,
     * which only drops the next-turn fields.
     */
    private val nextRgState = MutableStateFlow<RgInfo?>(null)
    private val laneState = MutableStateFlow<LaneGroup?>(null)
    private val hipassState = MutableStateFlow<HipassCodes?>(null)
    private val guideSignsState = MutableStateFlow<List<GuideItem>>(emptyList())
    private val speedState = MutableStateFlow<NavSpeed?>(null)
    private val timeDisplayState = MutableStateFlow<ArrivalDisplayMode?>(null)
    /**
     * Starts from the stored flip setting so the first emitted state matches it.
     */
    private val flipState = MutableStateFlow(npSettingBridge.hudFlip)
    /**
     * Set only by onClickScreenLock and passed to createData as isOrientationLocked.
     */
    private val screenLockState = MutableStateFlow(false)

    // 1. Sources 리스트 생성
    private val flows = listOf(
        bottomState,
        currRgState,
        nextRgState,
        laneState,
        hipassState,
        guideSignsState,
        speedState,
        timeDisplayState,
        flipState,
        screenLockState
    )

    // 2. Flow -> StateFlow 변환
    val data: StateFlow<GuidanceState> = combine(flows) { args ->
        @Suppress("UNCHECKED_CAST")
        createData(
            npBottom = args[0] as BottomInfo?,
            currRg = args[1] as RgInfo?,
            nextRg = args[2] as RgInfo?,
            laneData = args[3] as LaneGroup?,
            npHipassLane = args[4] as HipassCodes?,
            npGuideSigns = args[5] as List<GuideItem>,
            npSpeed = args[6] as NavSpeed?,
            timeDisplayType = args[7] as ArrivalDisplayMode?,
            flip = args[8] as Boolean,
            isOrientationLocked = args[9] as Boolean,
        )
    }.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = GuidanceState.GuidanceEmpty
    )

    // 3. Transformation Logic
    fun createData(
        npBottom: BottomInfo?,
        currRg: RgInfo?,
        nextRg: RgInfo?,
        laneData: LaneGroup?,
        npHipassLane: HipassCodes?,
        npGuideSigns: List<GuideItem>,
        npSpeed: NavSpeed?,
        timeDisplayType: ArrivalDisplayMode?,
        flip: Boolean,
        isOrientationLocked: Boolean,
    ): GuidanceState {
        // [Step 1] Null Checks (Early Exit)

        val bottom = npBottom ?: return GuidanceState.GuidanceEmpty
        // Like bottom, current guidance and speed are required; if any of the three is null the
        // HUD shows GuidanceEmpty instead of a partial state.
        val rg = currRg ?: return GuidanceState.GuidanceEmpty
        val speed = npSpeed ?: return GuidanceState.GuidanceEmpty

        // timeDisplayState is null until the time display is first clicked, so until then the
        // stored setting decides the mode.
        val resolvedDisplayType = timeDisplayType ?: npSettingBridge.hudTimeDisplayType
        val timeText = run {
            val isRemainType = resolvedDisplayType == ArrivalDisplayMode.Remain

            // Remain mode shows the short remaining time plus the localized postfix; every other
            // mode joins the two parts of getArrivalTime with a space.
            if (isRemainType) {
                bottom.remainTime.toRemainTimeShortStr() + " " + contextManager.getString(
                    StringResources.hud_remain_time_postfix
                )
            } else {
                bottom.getArrivalTime().first + " " + bottom.getArrivalTime().second
            }

        }
        // The two parts of the distance string set are joined with no space between them.
        val distText = bottom.remainDistance.toDistStrSet().run { "$first$second" }
        val attrImg = rg.rgDirection.curr.rgCode.currentHudRgImage().value
        val distRgText =
            RemainDistance.Companion.remainDistance(
                rg.distance
            ).value
        val rgName = rg.name

        // [Step 3] Mapping Next Data (개별 매핑 후 Wrapper로 묶음)
        val listRgLane = laneData?.lanes ?: emptyList()

        // Missing lane or hipass data becomes an empty list, so the state never carries null
        // lists.
        val listRgHipass = npHipassLane?.codes ?: emptyList()

        // Null when there is no second guidance entry; nextDist below follows the same rule.
        val nextImg = nextRg?.rgDirection?.curr?.rgCode?.nextHudRgImage()?.value

        val nextDist = nextRg?.let { next -> RemainDistance.remainDistance(next.distance).value }

        // Only the first guide sign is shown; an empty list gives null.
        val guideSignItem = npGuideSigns.firstOrNull()


        return GuidanceState.GuidanceData(
            timeDisplay = resolvedDisplayType,
            time = timeText,
            remainDistance = distText,
            currentRGImageRes = attrImg,
            currentRGDistance = distRgText,
            currentRGName = rgName,
            lane = listRgLane,
            hipassLane = listRgHipass,
            nextRGImageRes = nextImg,
            nextRGDistance = nextDist,
            guideSign = guideSignItem,
            currentSpeed = speed.speed,
            isFlip = flip,
            isOrientationLocked = isOrientationLocked,
            useAutoRotate = npSettingBridge.useAutoScreenRotate,
        )
    }

    override fun setOrientation(isPortrait: Boolean) {}

    override fun setType(type: DriveUIModel.Type2) {
        isCompactType = type is DriveUIModel.Type2.Drive.DriveHud
    }

    /**
     * Replaces both entries on every call. For example, a one-item list sets next to null, and an
     * empty list clears both, which turns data into GuidanceEmpty.
     */
    fun fetchRgData(rgInfo: List<RgInfo>) {
        currRgState.update { rgInfo.getOrNull(0) }
        nextRgState.update { rgInfo.getOrNull(1) }
    }

    fun fetchSpeed(npSpeed: NavSpeed?) = speedState.update { npSpeed }

    fun fetchBottom(npBottom: BottomInfo?) = bottomState.update { npBottom }

    /**
     * A null list is stored as empty, matching the non-null list type the combine block casts to.
     */
    fun fetchGuideSigns(signs: List<GuideItem>?) = guideSignsState.update { signs ?: emptyList() }

    fun fetchHipassLane(hipass: HipassCodes?) = hipassState.update { hipass }

    fun fetchLane(laneData: LaneGroup?) = laneState.update { laneData }

    fun onClickTimeDisplay() {
        // Toggles from the stored setting rather than from timeDisplayState: Remain becomes Arrive
        // and any other value becomes Remain. The new value updates the flow, so data re-emits at
        // once, and is written to the repository.
        val current = npSettingBridge.hudTimeDisplayType
        val next = if (current == ArrivalDisplayMode.Remain) ArrivalDisplayMode.Arrive
        else ArrivalDisplayMode.Remain
        timeDisplayState.update { next }
        naviSettingRepository.hudTimeDisplayType = next
    }

    fun onClickFlip() {
        // Same pattern for flip: invert the stored value, emit it, then write it to the
        // repository.
        val flip = !npSettingBridge.hudFlip
        flipState.update { flip }
        naviSettingRepository.hudFlip = flip
    }

    /**
     * Unlike flip and time mode, the lock value is taken as given and is not written to any
     * setting.
     */
    fun onClickScreenLock(lock: Boolean) = screenLockState.update { lock }
}
