package app.bootstrap

import org.koin.core.Koin
import org.koin.core.module.Module

import app.vertical.bridge.ActiveCallManager
import app.vertical.bridge.AgreementManager
import app.vertical.bridge.ApiExceptionParser
import app.vertical.bridge.CarManager
import app.vertical.bridge.DeepLinkHandler
import app.vertical.bridge.DeviceRegistry
import app.vertical.bridge.ErrorReporter
import app.vertical.bridge.KeywordSearcher
import app.vertical.bridge.LocationProvider2
import app.vertical.bridge.NavigationLauncher
import app.vertical.bridge.PaymentManager
import app.vertical.bridge.PoiShareHandler
import app.vertical.bridge.ServerEnvironment
import app.navigation2.commonModules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID

/**
 * 앱의 애플리케이션 스코프 싱글톤.
 *
 * - [koinInstance]: [initKoin]으로 설정되는 Koin 인스턴스
 * - [delegate]: [initialize]로 설정되는 앱 전용 서비스
 * - [coroutineScope]: IO 디스패처와 SupervisorJob 기반 코루틴 스코프
 *
 * [koinInstance]와 [delegate]는 설정 전에 접근하면 예외가 발생한다.
 */
object AppHolder {

    /**
     * Must run before anything reads koinInstance, KoinProvider.koin included; a later call
     * replaces the stored instance.
     */
    fun initKoin(koin: Koin) {
        koinInstance = koin
    }

    /**
     * Must run before ServerUrls or any delegate member is read; calling again swaps every service
     * at once.
     */
    fun initialize(delegate: AppDelegate) {
        AppHolder.delegate = delegate
    }

    /**
     * [initKoin]으로 전달된 Koin 인스턴스.
     */
    lateinit var koinInstance: Koin
        private set

    // -----------------------------------------------------------------------
    // AppDelegate — 앱 전용 서비스
    // -----------------------------------------------------------------------

    interface AppDelegate {
        /** 화면 이동 처리 */
        val screen: NavigationLauncher

        /** 로그 처리 */
        val log: ErrorReporter

        val search : KeywordSearcher

        val share : PoiShareHandler

        val location : LocationProvider2

        val network: ApiExceptionParser

        val app: ServerEnvironment

        val ad: DeepLinkHandler

        val retrofit: Retrofit

        val pick: ActiveCallManager

        val carInfo :
                CarManager

        val user :
                DeviceRegistry

        val agreement:
                AgreementManager

        val payment:
                PaymentManager
    }

    /**
     * 공통 Koin 모듈 목록.
     */
    val koinModule : List<Module>
        get() = commonModules

    /**
     * Retrofit에 추가할 Gson [GsonConverterFactory] 변환기 목록. 현재는 비어 있다.
     */
    val retrofitConverter: List<GsonConverterFactory>
        get() = emptyList()

    lateinit var delegate: AppDelegate
        private set

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings in coroutineScope.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * The job is private and never cancelled here, so launched work runs for the life of the
     * process.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO + supervisorJob)

    /**
     * 로깅용 세션 ID (하이픈을 제거한 UUID).
     * 최초 호출 시 한 번만 생성되며, 프로세스 생존 기간 동안 변하지 않는다.
     */
    val sessionIdForLogging: String by lazy {
        // A 36-character UUID such as 123e4567-e89b-12d3-a456-426614174000 becomes 32 hex
        // characters.
        UUID.randomUUID().toString().replace("-", "")
    }
}
