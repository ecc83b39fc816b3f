package app.audio2

import android.content.Context
import app.audio2.SoundPlayer.SoundType
import app.car3.SimulNavigator
import app.common3.NaviEngine
import app.guide.model.CarType
import app.guide.model.GuidePointType
import app.guide.model.RouteAvoidType
import app.guide.model.RouteRequestState
import app.guide.model.SafetyCode
import app.guide.model.TurnType
import app.guide.model.VoiceGenderType
import app.mapper2.VoiceGenderMapper
import app.mapper2.VoiceLangMapper
import app.navguide.toNPGuideVoice
import app.navi.route.DriveVoiceResources
import app.navi.route.NaviState
import app.navi.settings4.NaviSettingManager
import app.route2.Guidance
import app.route2.toNPGuidance
import app.safety2.CautionSafety
import app.voice.VoicePlayer
import guidance.CitsGuidanceManager
import guidance.GuideState
import guidance.VoiceGuideListener
import guidance2.GuideVoice
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.car3.RoadType
import voice.sound.VoiceSoundSet

/**
 * 음성 안내의 재생 여부 판단, 파일 로딩, 오디오 포커스 제어를 담당하는 클래스
 *
 * 사용자 설정(음소거, 안내 항목 등)에 따른 세부 필터링 로직을 수행합니다.
 */
class VoiceGuidanceManager(
    applicationContext: Context,
    npSettingBridge: NaviSettingManager,
    audioFocusManager: AudioFocusManager,
    cache: VoiceState,
    soundLoader: SoundRepository,
    sdkRepository: NaviEngine,
    checkIsMute: () -> Boolean,
) {
    /** 안드로이드 자원 및 시스템 서비스 접근을 위한 애플리케이션 컨텍스트 */
    private val appContext: Context = applicationContext

    /** 사용자 선호도 설정 객체 */
    private val settingBridge: NaviSettingManager = npSettingBridge

    /** 음성 재생 시 오디오 포커스를 요청하고 반환하는 제어자 */
    private val audioFocusManager: AudioFocusManager = audioFocusManager

    /** 음성 안내 관련 상태(액션 상태, 시작 음성 사용 여부 등) */
    private val cache: VoiceState = cache

    /** 로컬 effect 및 리소스 음성 파일 로딩을 담당하는 리포지토리 */
    private val soundRepository: SoundRepository = soundLoader

    /** 방향 알림음 사용 여부를 전달하는 SDK 리포지토리 */
    private val sdkRepository: NaviEngine = sdkRepository

    /** 음소거 여부를 판단하기 위한 체커 */
    private val isMuteChecker: () -> Boolean = checkIsMute

    /**
     * 음성 안내 라이프사이클 이벤트를 외부로 전달하기 위한 SharedFlow
     */
    private val eventFlow = MutableSharedFlow<GuidanceEvent>(extraBufferCapacity = 64)
    /**
     * Events are sent with tryEmit from the engine callbacks, so sending never suspends. With no
     * replay, events sent before a collector subscribes are not kept.
     */
    val finishEventFlow: SharedFlow<GuidanceEvent> = eventFlow.asSharedFlow()

    /**
     * 음성 안내 재생 단계별로 외부에 전달되는 이벤트 타입
     */
    sealed class GuidanceEvent {
        /** 음성 안내가 재생되기 직전 */
        data class WillPlayEvent(val npGuideVoice: GuideVoice) : GuidanceEvent() {
            /**
             * Log text uses the "Finish..." prefixed names rather than the class names, so search
             * logs by these strings.
             */
            override fun toString(): String {
                return "FinishWillPlayVoiceGuide(npGuideVoice=$npGuideVoice)"
            }
        }
        /** 음성 안내의 재생 여부를 판단할 때 */
        data class ShouldPlayEvent(val npGuideVoice: GuideVoice) : GuidanceEvent() {
            override fun toString(): String {
                return "FinishShouldPlayVoiceGuide(npGuideVoice=$npGuideVoice)"
            }
        }
        /** 음성 안내 재생이 종료되었을 때 */
        data class FinishPlayEvent(val npGuideVoice: GuideVoice) : GuidanceEvent() {
            override fun toString(): String {
                return "FinishDidFinishPlayVoiceGuide(npGuideVoice=$npGuideVoice)"
            }
        }
    }

    // --- 음성 데이터 수집 로직 ---

    /**
     * 특정 음성 안내 유형에 추가적인 시스템 안내 음성(보호구역, 경유지 등)을 결합합니다.
     * @param guidance 현재 주행 상태 객체
     * @param npGuideVoice 재생 예정인 주행 안내 객체
     * @param dataList 수집된 음성 목록
     */
    private fun collectVoiceData(
        guidance: Guidance,
        npGuideVoice: GuideVoice,
        dataList: MutableList<ByteArray>
    ) {
        when (npGuideVoice.voiceCode) {

            // 주행 시작 시
            // 1) 안내 음성 데이터 추가
            // 2) 어린이 보호구역 회피 옵션 확인 후 조건 부합 시 전용 음성 결합
            // 3) 인슈어런스(보험 제휴) 모드가 아닐 때 프리셋 음성 결합
            GuidePointType.StartGuide -> {
                // The engine's data is added first and the extra clips follow it, so the list
                // order is voice, child-zone notice, then preset.
                dataList.addAll(npGuideVoice.data)
                // This is null unless the avoid option matches, and then nothing is appended.
                loadDriveChildZoneVoice(guidance, npGuideVoice)?.let { dataList.addAll(it) }
                if (!cache.isInsuranceMode) {
                    // A missing preset list or key yields null, and nothing is appended.
                    loadPresetVoice(npGuideVoice)?.let { dataList.add(it) }
                }
            }

            // 주행 종료 시
            // 1) 안내 음성 데이터 추가
            // 2) 인슈어런스(보험 제휴) 모드가 아닐 때 프리셋 음성 결합
            GuidePointType.EndGuide -> {
                dataList.addAll(npGuideVoice.data)
                if (!cache.isInsuranceMode) {
                    loadPresetVoice(npGuideVoice)?.let { dataList.add(it) }
                }
            }

            // 경로 변경 시 경유지 추가/삭제 안내 음성 결합
            GuidePointType.RouteChanged -> {
                // For RouteChanged only the waypoint clip is added; the voice's own data is not
                // copied into the list. Any other guide object adds nothing.
                loadViaPointVoice(npGuideVoice)?.let { dataList.addAll(it) }
            }

            else -> { /* 기타 안내 타입은 SDK에 포함된 데이터 그대로 재생 */ }
        }
    }

    /**
     * 현재 시점에 음성 안내를 송출해야 하는지 최종 판정합니다.
     */
    private fun shouldPlayVoice(
        npGuidance: Guidance,
        npGuideVoice: GuideVoice
    ): Boolean {
        // 음소거 상태일 경우 실행하지 않음
        if (isMuteChecker()) return false
        // 시작 안내 전용 예외 처리
        if (isStartGuideBlocked(npGuideVoice.voiceCode)) return false
        // 액션(경유지 취소 오류 등)이 진행 중인 상태 확인
        if (isActionPending(npGuideVoice.voiceCode)) return false
        // 경로 변경 없음 상태인 경우 유입 제한
        if (handleRouteUnchanged(npGuideVoice.voiceCode)) return false
        // 경로 변경 상태에 따른 특수 처리
        if (handleRouteChanged(npGuideVoice.voiceCode, npGuideVoice.guideObj)) return false
        // 최종 설정 필터링 검사
        if (!isVoiceEnabledFor(npGuidance, npGuideVoice)) return false

        // Every filter above has passed by this point. The route checks before it may already have
        // reset cache.actionState or cleared actionFromTelteVio, and the earlier checks return
        // before those run. Reordering the checks therefore changes which voice consumes a pending
        // route request.
        return true
    }

    /**
     * 안내 타입과 사용자 설정값(예: 과속 안내 ON/OFF)을 조합하여 가용성을 판단합니다.
     */
    private fun isVoiceEnabledFor(npGuidance: Guidance, npGuideVoice: GuideVoice): Boolean {
        // Minimum mode uses its own short list and ignores the per-category options.
        return if (this.settingBridge.voiceMinimumMode) {
            isGuideAudibleInMinimumMode(npGuidance, npGuideVoice.voiceCode, npGuideVoice.guideObj, getSafetyLimit(npGuideVoice))
        } else {
            isAudibleByOption(npGuideVoice.voiceCode, npGuideVoice.guideObj, getSafetyLimit(npGuideVoice))
        }
    }

    /**
     * 안전 관련 안내의 경우 제한 정보(높이/중량 등)를 추출합니다.
     */
    private fun getSafetyLimit(npGuideVoice: GuideVoice): Int {
        val limit = if (npGuideVoice.guideObj is GuideVoice.GuideObject.SafetyGuide) {
            val obj = npGuideVoice.guideObj as GuideVoice.GuideObject.SafetyGuide
            (obj.value as? CautionSafety)?.limit
        } else null
        // When the object is not a SafetyGuide, or its value is not a CautionSafety, this is 0.
        // The truck checks then receive 0 as the limit.
        return limit ?: 0
    }

    // --- 데이터 로딩 및 로직 지원 함수 ---

    /** 시작/종료 안내 시스템 음성(프리셋) 데이터를 로딩합니다. */
    private fun loadPresetVoice(npGuideVoice: GuideVoice): ByteArray? {
        // Gender picks the preset key. Any value other than woman uses the male clip.
        val isWoman = this.settingBridge.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeWoman
        val key = when (npGuideVoice.voiceCode.value) {
            GuidePointType.StartGuide.value -> if (isWoman) "voice_start_woman" else "voice_start_man"
            GuidePointType.EndGuide.value -> if (isWoman) "voice_end_woman" else "voice_end_man"
            else -> null
        }
        return key?.let {
            // readBytes loads the whole file into memory on the callback thread.
            DriveVoiceResources.preResList?.get(it)?.let { info -> File(info.filePath).readBytes() }
        }
    }

    /** 경로 회피 옵션에 '어린이 보호구역'이 포함된 경우 전용 안내 멘트를 로딩합니다. */
    private fun loadDriveChildZoneVoice(guidance: Guidance, npGuideVoice: GuideVoice): List<ByteArray>? {
        val isWoman = this.settingBridge.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeWoman
        if (npGuideVoice.voiceCode.value == GuidePointType.StartGuide.value) {
            var option = RouteAvoidType.RouteAvoidSZone
            // Only the first route on guide is consulted. A null guidance or route list gives 0.
            val routeOption = guidance.knGuidance?.routesOnGuide?.get(0)?.avoidOptions ?: 0
            if (option.contains(routeOption)) {
                val boundKey = if (isWoman) SoundType.DriveSound.DriveChildZoneWoman else SoundType.DriveSound.DriveChildZoneMan
                return this.soundRepository.load(boundKey)
            }
        }
        return null
    }

    /** 경유지 추가/삭제 시 전용 음성 안내를 로딩합니다. */
    private fun loadViaPointVoice(npGuideVoice: GuideVoice): List<ByteArray>? {
        val isWoman = this.settingBridge.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeWoman
        return when (npGuideVoice.guideObj) {
            GuideVoice.GuideObject.WaypointAddGuide -> {
                val boundKey = if (isWoman) SoundType.DriveSound.DriveViaAddWoman else SoundType.DriveSound.DriveViaAddMan
                this.soundRepository.load(boundKey)
            }
            GuideVoice.GuideObject.WaypointDelGuide -> {
                val boundKey = if (isWoman) SoundType.DriveSound.DriveViaRemoveWoman else SoundType.DriveSound.DriveViaRemoveMan
                this.soundRepository.load(boundKey)
            }
            else -> null
        }
    }

    /**
     * 음성 안내 시 방향 알림음 사용 여부를 SDK 엔진에 전송합니다.
     */
    private fun applyDirectionSetting() {
        // Minimum mode forces the direction sound off whatever voiceDirection says. This runs only
        // from initialize, so a later setting change needs another call.
        if (this.settingBridge.voiceMinimumMode) {
            this.sdkRepository.useDirSound = false
        } else {
            this.sdkRepository.useDirSound = this.settingBridge.voiceDirection
        }
    }

    /**
     * SDK 안내 객체에 음성 안내 딜리게이트를 등록합니다.
     */
    private fun registerVoiceDelegate() {
        // If sharedGuidance() is null, no delegate is registered and no voice is filtered by this
        // class. Otherwise this replaces any earlier delegate.
        SimulNavigator.sharedGuidance()?.voiceGuideDelegate = object : VoiceGuideListener {
            // SDK가 재생 여부를 물을 때
            override fun shouldPlayVoiceGuide(aGuidance: CitsGuidanceManager, aVoiceGuide: VoicePlayer, aNewData: MutableList<ByteArray>): Boolean {
                val npGuideVoice = aVoiceGuide.toNPGuideVoice()
                val npGuidance = aGuidance.toNPGuidance()
                // ShouldPlayEvent is emitted before any filtering, so collectors also see voices
                // that are refused.
                eventFlow.tryEmit(GuidanceEvent.ShouldPlayEvent(npGuideVoice))
                if (!shouldPlayVoice(npGuidance, npGuideVoice)) return false
                // Data is appended to the list the engine passed in, and only for voices that
                // passed every filter.
                collectVoiceData(npGuidance, npGuideVoice, aNewData)
                // Focus is requested only when ducking is enabled or AA mode is on, and after the
                // data is collected.
                if (this@VoiceGuidanceManager.settingBridge.useSoundDucking || NaviState.isAAMode) {
                    this@VoiceGuidanceManager.audioFocusManager.requestAudioFocusIfNeeded(this@VoiceGuidanceManager.appContext)
                }
                return true
            }

            // 재생 직전
            override fun willPlayVoiceGuide(aGuidance: CitsGuidanceManager, aVoiceGuide: VoicePlayer) {
                val npGuideVoice = aVoiceGuide.toNPGuideVoice()
                // Volume is read from settings for each voice right before playback, so a volume
                // change applies from the next voice. A null knGuideVoice skips this.
                npGuideVoice.knGuideVoice?.setVolume(this@VoiceGuidanceManager.settingBridge.soundVolume)
                eventFlow.tryEmit(GuidanceEvent.WillPlayEvent(npGuideVoice))
            }

            // 재생 종료 후
            override fun didFinishPlayVoiceGuide(aGuidance: CitsGuidanceManager, aVoiceGuide: VoicePlayer) {
                val npGuideVoice = aVoiceGuide.toNPGuideVoice()
                // This runs for every finished voice, without the ducking/AA condition that guards
                // the focus request.
                this@VoiceGuidanceManager.audioFocusManager.abandonAudioFocusIfNeeded(this@VoiceGuidanceManager.appContext)
                eventFlow.tryEmit(GuidanceEvent.FinishPlayEvent(npGuideVoice))
            }
        }
    }

    /**
     * 최소 안내 모드(Minimum Guidance Mode)에서의 음성 송출 여부를 판정합니다.
     *
     * 단속 카메라, 화물 차량 통행 제한(높이, 중량), 경로 관련 안내 등 주요 안내만 송출합니다.
     */
    private fun isGuideAudibleInMinimumMode(
        guidance: Guidance,
        voiceCode: GuidePointType,
        guideObj: GuideVoice.GuideObject,
        limit: Int
    ): Boolean {
        return when (voiceCode) {
            GuidePointType.Safety -> {
                if (guideObj is GuideVoice.GuideObject.SafetyGuide) {
                    val safety = guideObj.value
                    if (safety.isOnStraightWay) {
                        when (safety.code.value) {
                            SafetyCode.SafetyCodeMovableSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSignalAndSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSignalViolationCamera.value,
                            SafetyCode.SafetyCodeLaneAndSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionInCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionOutCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSection.value,
                            SafetyCode.SafetyCodeBoxedSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera.value-> true
                            // 높이 / 중량 제한 지점
                            SafetyCode.SafetyCodeHeightLimitPos.value -> checkTruckLimit(SafetyCode.SafetyCodeHeightLimitPos, limit)
                            SafetyCode.SafetyCodeWeightLimitPos.value -> checkTruckLimit(SafetyCode.SafetyCodeWeightLimitPos, limit)

                            // 기타 안전 안내 - 최소 모드에서는 송출 차단
                            else -> false
                        }
                    } else {
                        // 진행 방향 도로 위가 아닌 안전 안내는 송출 차단
                        false
                    }
                } else {
                    false
                }
            }

            // GPS 연결 및 경로 변경 관련 안내는 항상 송출
            GuidePointType.GPSConnected,
            GuidePointType.RouteUnchanged,
            GuidePointType.RouteChanged -> true

            // OutOfRoute, Hipass, LinkSound, BusLaneGuide and SchoolZone are silent in minimum
            // mode. Normal mode lets OutOfRoute through and gates the others by settings.
            GuidePointType.OutOfRoute -> false

            // 하이패스 안내 - 최소 모드에서는 송출 차단
            GuidePointType.Hipass -> false

            GuidePointType.LinkSound -> false

            GuidePointType.BusLaneGuide -> false

            // Alert follows voiceAlert in both modes.
            GuidePointType.Alert -> this.settingBridge.voiceAlert

            GuidePointType.SchoolZone -> false

            // 회전 안내 - 경로 안내 중일 때만 송출
            GuidePointType.Turn -> {
                if (guideObj is GuideVoice.GuideObject.DirectionGuide) {
                    val rgCode = guideObj.value.rgCode.value
                    if (rgCode == TurnType.Tollgate.value || rgCode == TurnType.NonstopTollgate.value) {
                        false // 요금소 안내는 최소 모드에서 송출 차단
                    } else {
                        // This requires guidance.knGuidance to be non-null; the !! throws
                        // otherwise.
                        guidance.knGuidance!!.guideState == GuideState.KNGuideState_OnRouteGuide
                    }
                } else {
                    guidance.knGuidance!!.guideState == GuideState.KNGuideState_OnRouteGuide
                }
            }

            // 그 외 안내는 경로 안내 중일 때만 송출
            else -> guidance.knGuidance!!.guideState == GuideState.KNGuideState_OnRouteGuide
        }
    }

    /**
     * 일반 모드에서 사용자 옵션에 따른 음성 송출 여부 판정
     */
    private fun isAudibleByOption(
        voiceCode: GuidePointType,
        guideObj: GuideVoice.GuideObject,
        limit: Int
    ): Boolean {
        return when (voiceCode) {
            GuidePointType.Safety -> {
                if (guideObj is GuideVoice.GuideObject.SafetyGuide) {
                    val safety = guideObj.value
                    if (safety.isOnStraightWay) {
                        when (safety.code.value) {
                            SafetyCode.SafetyCodeMovableSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSignalAndSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSignalViolationCamera.value,
                            SafetyCode.SafetyCodeLaneAndSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionInCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionOutCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSection.value,
                            SafetyCode.SafetyCodeBoxedSpeedViolationCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera.value,
                            SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera.value -> this.settingBridge.voiceOverSpeed
                            SafetyCode.SafetyCodeParkingViolationCamera.value -> this.settingBridge.voiceParkingAndStop
                            SafetyCode.SafetyCodeCutInViolationCamera.value -> this.settingBridge.voiceCutting
                            SafetyCode.SafetyCodeShoulderLaneViolationCamera.value -> this.settingBridge.voiceShoulder
                            SafetyCode.SafetyCodeBuslaneViolationCamera.value, SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera.value -> this.settingBridge.voiceBusLane
                            SafetyCode.SafetyCodeDrivingLaneViolationCamera.value -> this.settingBridge.voiceDesignatedLane
                            SafetyCode.SafetyCodeSeatBeltViolationCamera.value -> this.settingBridge.voiceSafetyBelt
                            SafetyCode.SafetyCodeOverloadViolationCamera.value -> {
                                // Overload and cargo camera voices need both the truck route
                                // setting and their own voice setting.
                                if (this.settingBridge.useTruckRoute && this.settingBridge.voiceOverweight) true else false
                            }
                            SafetyCode.SafetyCodeCargoViolationCamera.value -> {
                                if (this.settingBridge.useTruckRoute && this.settingBridge.voicePoorLoading) true else false
                            }
                            SafetyCode.SafetyCodeOneTollingGate.value -> this.settingBridge.voiceFee
                            SafetyCode.SafetyCodeTrafficAccidentPos.value,
                            SafetyCode.SafetyCodeDrowsyDrivingAccidentPos.value,
                            SafetyCode.SafetyCodeCarAccidentPos.value,
                            SafetyCode.SafetyCodePedestrianAccidentPos.value,
                            SafetyCode.SafetyCodeChildrenAccidentPos.value -> this.settingBridge.voiceAccident
                            SafetyCode.SafetyCodeChildrenProtectionZone.value -> this.settingBridge.voiceChild
                            SafetyCode.SafetyCodeHump.value -> this.settingBridge.voiceBump
                            SafetyCode.SafetyCodeSharpTurnSection.value -> this.settingBridge.voiceSharpTurn
                            SafetyCode.SafetyCodeSteepDownhillSection.value -> this.settingBridge.voiceSteep
                            SafetyCode.SafetyCodeFogArea.value -> this.settingBridge.voiceFog
                            SafetyCode.SafetyCodeRailroadCrossing.value -> this.settingBridge.voiceTrain
                            SafetyCode.SafetyCodeAnimalsAppearingCaution.value -> this.settingBridge.voiceAnimal
                            SafetyCode.SafetyCodeFrozenRoad.value -> this.settingBridge.voiceFrozenRoad
                            SafetyCode.SafetyCodeRestArea.value -> this.settingBridge.voiceSleep
                            SafetyCode.SafetyCodeTrafficCollectionCamera.value -> this.settingBridge.voiceVds
                            SafetyCode.SafetyCodeHeightLimitPos.value -> checkTruckLimit(SafetyCode.SafetyCodeHeightLimitPos, limit)
                            SafetyCode.SafetyCodeWeightLimitPos.value -> checkTruckLimit(SafetyCode.SafetyCodeWeightLimitPos, limit)
                            else -> true
                        }
                    } else {
                        // Safety alerts that are not on the road ahead never play, in either mode.
                        false
                    }
                } else {
                    // In normal mode a Safety code without a SafetyGuide object plays. Minimum
                    // mode refuses the same case.
                    true
                }
            }
            GuidePointType.Turn -> {
                if (guideObj is GuideVoice.GuideObject.DirectionGuide) {
                    val rgCode = guideObj.value.rgCode.value
                    if (rgCode == TurnType.Tollgate.value || rgCode == TurnType.NonstopTollgate.value) {
                        // Toll gate turns follow voiceFee, the same setting as
                        // SafetyCodeOneTollingGate.
                        this.settingBridge.voiceFee
                    } else true
                } else true
            }
            GuidePointType.Hipass -> this.settingBridge.voiceHipass
            // School zone voices share voiceChild with the children protection zone safety code.
            GuidePointType.SchoolZone -> this.settingBridge.voiceChild
            GuidePointType.BusLaneGuide -> {
                if (guideObj is GuideVoice.GuideObject.BuslaneGuide) {
                    // This return exits the whole function. Bus lane voices play only when the
                    // setting is on and the start location's road type is highway.
                    if (!this.settingBridge.voiceBusLane) return false
                    // 여기서 고속도로인지 판단한다
                    return guideObj.value.fromLocation.roadType == RoadType.KNRoadType_Highway
                } else {
                    false
                }
            }

            GuidePointType.Alert -> return this.settingBridge.voiceAlert

            else -> true
        }
    }

    /**
     * 대형 화물차 경로 설정(Truck Route) 시, 현재 차량의 제원이 단속 기준을 위반하는지 검증합니다.
     */
    private fun checkTruckLimit(safetyCode: SafetyCode, limit: Int): Boolean {
        // This is true only for a truck car type whose height or weight check accepts the limit,
        // outside AA mode. AA mode always blocks it. Both checks run whatever the code is.
        val isTruck = isTruckCar()
        val isValidHeight = this.settingBridge.isSatisfiedTruckHeight(limit)
        val isValidWeight = this.settingBridge.isSatisfiedTruckWeight(limit)
        val isAaMode = NaviState.isAAMode
        return when (safetyCode) {
            SafetyCode.SafetyCodeHeightLimitPos -> if (isTruck && isValidHeight && !isAaMode) true else false
            SafetyCode.SafetyCodeWeightLimitPos -> if (isTruck && isValidWeight && !isAaMode) true else false
            else -> false
        }
    }

    /**
     * 화물차 설정 여부 확인
     */
    private fun isTruckCar(): Boolean {
        // The car type is rebuilt from its raw value before the truck test.
        val currentType = CarType.from(this.settingBridge.getCarType().value)
        return CarType.isTruck(currentType)
    }

    /**
     * 안내 중 특정 조건에 따라 개별적으로 음성을 일시 중단할 때 사용합니다.
     */
    private fun isActionPending(code: GuidePointType): Boolean {
        // While actionState stays at STATE_CANCEL_VIA_IF_ERROR, every voice but the route changed
        // or unchanged one is refused; those pass on to the route checks, which refuse them and
        // clear the state. CheckingRouteChange voices are refused in all states.
        return if (this.cache.actionState == RouteRequestState.STATE_CANCEL_VIA_IF_ERROR && code != GuidePointType.RouteChanged && code != GuidePointType.RouteUnchanged) {
            true // 경유지 취소 오류 처리 중 - 안내 미송출
        } else {
            // 경로 변경 확인 안내는 송출하지 않음
            code == GuidePointType.CheckingRouteChange
        }
    }

    /**
     * 경로 변경 안내 중 경유지 취소 오류 처리나 음성 비서 요청으로 인한 경유지 추가/삭제 안내를 차단합니다.
     */
    private fun handleRouteChanged(code: GuidePointType, guideObj: GuideVoice.GuideObject): Boolean {
        if (code != GuidePointType.RouteChanged) return false
        var shouldBlock = false
        // Resetting actionState to NONE means only one RouteChanged voice is suppressed for a
        // cancel-waypoint error.
        if (this.cache.actionState == RouteRequestState.STATE_CANCEL_VIA_IF_ERROR) {
            shouldBlock = true
            this.cache.actionState = RouteRequestState.NONE
        } else if ((guideObj == GuideVoice.GuideObject.WaypointAddGuide || guideObj == GuideVoice.GuideObject.WaypointDelGuide) && this.cache.actionFromTelteVio) {
            shouldBlock = true
            this.cache.actionFromTelteVio = false
        }
        return shouldBlock
    }

    /**
     * 경로 변경 없음 안내는 새로고침/옵션 재탐색 요청 시에만 송출하도록 판정합니다.
     */
    private fun handleRouteUnchanged(code: GuidePointType): Boolean {
        // RouteUnchanged is blocked by default. It is allowed only once after a REFRESH or
        // REROUTE_WITH_OPTION request, because that request is reset to NONE here. A second
        // RouteUnchanged voice is then blocked again.
        var shouldBlock = false
        if (code == GuidePointType.RouteUnchanged) {
            when (this.cache.actionState) {
                RouteRequestState.STATE_CANCEL_VIA_IF_ERROR -> {
                    shouldBlock = true
                    this.cache.actionState = RouteRequestState.NONE
                }
                RouteRequestState.STATE_REFRESH,
                RouteRequestState.STATE_REROUTE_WITH_OPTION -> {
                    this.cache.actionState = RouteRequestState.NONE
                }
                else -> {
                    shouldBlock = true
                }
            }
        }
        return shouldBlock
    }

    /**
     * 인스어런스(보험 서비스) 연동 등 특수 시나리오 시 시작 알림을 차단합니다.
     */
    private fun isStartGuideBlocked(code: GuidePointType): Boolean {
        // The start voice is refused when startVoiceEnabled is off or insurance mode is on.
        if (code != GuidePointType.StartGuide) return false
        if (!this.cache.startVoiceEnabled) return true
        if (this.cache.isInsuranceMode) return true
        return false
    }

    // --- Public API ---

    /** 매니저 라이프사이클 초기화 (초기화 프로세스 수행) */
    fun initialize() {
        // The delegate is registered first, then the direction sound flag is pushed to the engine.
        registerVoiceDelegate()
        applyDirectionSetting()
    }

    /** 매니저 자원 반납 (해제 및 종속성 제거) */
    fun release() {
        // This clears both the delegate and the custom sound container. It does nothing when
        // sharedGuidance() is null.
        SimulNavigator.sharedGuidance()?.voiceGuideDelegate = null
        SimulNavigator.sharedGuidance()?.sndContainer = null
    }

    /**
     * DLC(다운로드형) 보이스 팩을 로딩합니다.
     */
    fun setupDlcVoice() {
        // ID에 해당하는 음성 팩 데이터 로딩 시도 (없으면 빈 문자열 처리)
        val voiceId = this.settingBridge.voiceId ?: ""
        // A null voiceId is passed as an empty string. When load returns null, the container is
        // cleared below.
        val voiceData = this.soundRepository.load(voiceId)

        // Gender and language are mapped at this call, so a later change to either needs
        // setupDlcVoice again.
        if (voiceData != null) {
            // 커스텀 사운드 컨테이너 설정
            SimulNavigator.sharedGuidance()?.sndContainer = VoiceSoundSet(
                voiceData,
                VoiceGenderMapper.toKNVoiceGenderType(this.settingBridge.getVoiceGenderType()),
                VoiceLangMapper.toKNVoiceLangType(this.settingBridge.getVoiceLanguageType())
            )
        } else {
            // 음성 팩이 없으면 컨테이너 해제
            SimulNavigator.sharedGuidance()?.sndContainer = null
        }
    }
}
