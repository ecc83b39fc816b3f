package app.common3

import android.app.Application
import app.geo.NPUnfinishedTripInfo
import app.guide.model.AppLifecycleEvent
import app.guide.model.InitState
import app.guide.model.LanguageType
import app.map.KnMapSetting
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.flow.SharedFlow

// 네비게이션 SDK의 메서드를 정의합니다.
interface NaviSdkLifecycle {
    /**
     * This is read-only through this interface. Callers can observe the initialization state but
     * cannot set it here.
     */
    val SDKInitState: InitState
    /**
     * A SharedFlow gives new collectors only the events it replays, so collect early enough not to
     * miss an unfinished trip.
     */
    val unfinishedTripInfoFlow: SharedFlow<NPUnfinishedTripInfo>

    fun sendSdkHandleState(sdkHandleState: AppLifecycleEvent)

    fun cachedSdkHandleState(sdkHandleState: AppLifecycleEvent)

    /**
     * SDK 설치 여부
     * */
    fun isInstalled(): Boolean

    /**
     * 네비게이션 SDK를 설치합니다.
     *
     * @param application 애플리케이션
     * @param path 네비게이션 SDK 설치 경로
     * */
    fun install(application: Application, path: String)

    /**
     * 로컬 데이터 버전과 업데이트 버전 조회
     * */
    fun localDataWithUpdateVersion(): Pair<Int, Int>

    /**
     * 네비게이션 SDK 초기화
     *
     * @param appKey 앱 키
     * @param appUserId 사용자 ID
     * @param csId CS ID
     * @param clientVersion 앱버전
     * @param languageType 언어 설정
     * @param initAfterAction SDK 초기화 이후에 호출할 작업
     * */
    suspend fun initNaviSdk(
        appKey: String,
        appUserId: String,
        csId: String,
        clientVersion: String,
        languageType: LanguageType,
        initAfterAction: (() -> Unit)? = null
    ): NPError?

    /**
     * 네비게이션 SDK를 재초기화합니다.
     * */
    suspend fun reInitialize()

    /**
     * 네비게이션 SDK의 버전정보를 반환합니다.
     * @return SDK 버전
     * */
    fun sdkVersion(): String

    /**
     * sandbox 사용
     * */
    fun useSandbox()

    /**
     * GPS 파일 시뮬레이션
     * */
    fun useGpsFileSimul(fileName: String)

    /**
     * GPS 로깅
     * */
    fun useGpsLogging()

    /**
     * 경로 시뮬레이션
     * */
    fun useRouteSimulWithMaxSpeed(speed: Int, samePace: Boolean)

    /**
     * SDK 레퍼러
     * */
    fun setReferrer(referrer: String?)

    /**
     * CS ID 설정
     * */
    fun setCsId(csId: String)

    /**
     * 해제
     * */
    fun release()

    /**
     * 지도 setting 값 설정
     * */
    fun setKNSDKMapSetting(setting: KnMapSetting)

    /**
     * SDK 초기화 완료 대기
     * */
    suspend fun waitSdkInitFinish()
}
