package teltevia.vertical

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import teltevia.TelteViaDeepLink
import carfixconfig.TelteViaConfig
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.module.Module
import viewtype.ViewType

/**
 * TelteViaVerticalImpl 클래스 입니다.
 * 이 클래스는 VerticalPlugin 인터페이스와 KoinComponent를 구현합니다.
 *
 * 이 클래스는 방문정비 수직 서비스를 초기화하고 관리하는 역할을 합니다.
 */
public class TelteViaVerticalImpl : VerticalPlugin, KoinComponent {

    /**
     * 수직 서비스 코드입니다.
     */
    override val verticalCode: String = "CAR_FIX"

    /**
     * 수직 서비스 이름입니다.
     */
    override val verticalName: String = "방문정비"

    /**
     * 서비스 인터페이스의 인스턴스를 지연 초기화 방식으로 관리합니다.
     */
    private val service: ApiContainer by lazy { get<ApiContainer>() }

    /**
     * 초기화 함수입니다.
     *
     * @param application 어플리케이션 인스턴스
     */
    override fun initialize(application: Application) {
        TelteViaDeepLink.initialize(TelteViaConfig())
    }

    /**
     * 메인 탭 뷰타입 이동 함수입니다.
     * URL을 가진 뷰타입일 때만 메인 페이지로 이동합니다.
     *
     * @param context 이동을 위한 컨텍스트
     * @param fromViewType 이동할 페이지의 뷰타입
     * @param bundle 추가적으로 전달할 인자
     */
    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        // Only the five Url view types carry a url; every other type maps to null.
        val url = when (fromViewType) {
            is ViewType.UrlEntry -> fromViewType.url
            is ViewType.UrlLink -> fromViewType.url
            is ViewType.UrlPage -> fromViewType.url
            is ViewType.UrlScreen -> fromViewType.url
            is ViewType.UrlView -> fromViewType.url
            else -> null
        }
        // A null url leaves the screen as it is.
        url?.let { TelteViaDeepLink.moveMainPage(context, it) }
    }

    /**
     * 메인 탭 뷰타입 페이지 바인딩 함수입니다.
     *
     * @param builder 네비게이션 빌더 인스턴스
     * @param navController 네비게이션 컨트롤러 인스턴스
     * @param fragmentManager Fragment 매니저 인스턴스
     */
    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager,
    ) {
        // No Implementation
    }

    /**
     * 방문정비 딥링크 처리 함수입니다.
     *
     * @param context 처리를 위한 컨텍스트
     * @param data 딥링크 문자열
     */
    override suspend fun processDeepLink(context: Context, data: String?) {
        // The deep link string is not read; every supported link opens this vertical's page by its
        // code.
        service.pageApi.moveVerticalPage(context = context, verticalCode = verticalCode)
    }

    /**
     * 방문정비 푸시 메시지 처리 함수입니다.
     *
     * @param context 처리를 위한 컨텍스트
     * @param payload 푸시 메시지
     * @param isClickNotification 클릭 여부
     */
    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        // A tapped notification first switches to the car owner tab, then runs the notification
        // action, in that order inside one coroutine.
        if (isClickNotification) {
            // Launched in verticalScope, so this function returns before either step runs.
            service.verticalScope.launch {
                service.pageApi.moveCarOwnerTab(null)
                TelteViaDeepLink.actionClickNotification(context, payload)
            }
        } else {
            // A push that was not tapped is handed over directly, without a coroutine or a tab
            // change.
            TelteViaDeepLink.processPushMessage(context, payload)
        }
    }

    /**
     * 방문정비 결제 처리 함수입니다.
     *
     * @param context 처리를 위한 컨텍스트
     * @param orderId 주문 ID
     * @return 결제 결과
     */
    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? {
        return null
    }

    /**
     * 방문정비 결제 선택 처리 함수입니다.
     *
     * @param context 처리를 위한 컨텍스트
     * @param itemId 항목 ID
     * @param actionType 액션 타입
     * @return 결제 선택 결과
     */
    override suspend fun selectPayment(context: Context, itemId: String, actionType: String): PaymentSelection? {
        return null
    }

    /**
     * 딥링크 유효 여부 확인 함수입니다.
     *
     * @param uri 확인할 URI
     * @return 처리 가능 여부
     */
    override fun isSupportedDeepLink(uri: Uri): Boolean {
        // Only the host is compared; scheme, path and query are ignored, and a URI without a host
        // never matches.
        return uri.host == "car_fix"
    }

    /**
     * 결제 수단 지원 함수입니다.
     * @return 결제 지원 여부
     */
    override fun isSupportedPayment(): Boolean {
        // Payment is not supported, and both payment functions always return null.
        return false
    }

    /**
     * 로그인 처리를 위한 함수입니다.
     */
    override fun login() { }

    /**
     * 로그아웃 처리를 위한 함수입니다.
     */
    override fun logout() { }

    /**
     * Koin 모듈 반환을 위한 함수입니다.
     *
     * @return Koin 모듈을 반환합니다.
     */
    override val koinModule: List<Module> get() = TelteViaDeepLink.koinModule
}
