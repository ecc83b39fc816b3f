package vertical

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.booking6.ServiceBridge as BookingBridge
import app.booking6.BookingScreenBridge
import composite.CompositeFacade
import app.navigation.vertical.VerticalNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.dsl.module
import app.place3.CompositePageArgs
import viewtype.ViewType
import androidx.navigation.NavController

/**
 * 수직계열(예) 복합상품)이 앱네비에 노출하기 위한 클래스
 */
class VerticalModule : VerticalPlugin, KoinComponent {
    override val verticalCode: String = "PACKAGE"
    override val verticalName: String = "복합상품"

    private val apiContainer: ApiContainer by inject()

    private val verticalKoinModule: Module = module {
        single<VerticalNavigator> {
            BookingScreenBridge()
        }
    }

    override fun initialize(application: Application) {
        CompositeFacade.initialize(BookingBridge())
    }

    /**
     * A new list is built on every read, with this module's navigator binding placed before the
     * modules from CompositeFacade.
     */
    override val koinModule: List<Module>
        get() = verticalKoinModule + CompositeFacade.koinModule

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {
    }

    // 로그인 시 필요한 작업
    override fun login() {
    }

    // 로그아웃 시 필요한 작업
    override fun logout() {
        CompositeFacade.clearLocalData()
    }

    // 앱 전체적으로 복합일 경우 processDeepLink 동작하도록 결정
    override fun isSupportedDeepLink(uri: Uri): Boolean {
        // A URI without a host is rejected before the comparison, so only an exact, case-sensitive
        // host of "package" is routed here; the scheme and path are not checked.
        val host = uri.host ?: return false
        return host == "package"
    }

    // app으로 부터 deep link 를 연결 함.
    override suspend fun processDeepLink(context: Context, data: String?) {
        CompositeFacade.processDeepLink(context, data)
    }

    /**
     * Payment is not supported, so both payment requests below always return null.
     */
    override fun isSupportedPayment(): Boolean = false
    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? = null
    override suspend fun selectPayment(context: Context, itemId: String, actionType: String): PaymentSelection? = null

    /**
     * 앱에서 수신된 push 에 대해서 제품으로 부터 판단한 결과
     * @param context : context
     * @param payload : push
     * @param isClickNotification : true - 클릭 하였음, false 에는 수신만 한것.
     */
    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        // A received-only push is passed on as a message, while a clicked notification triggers
        // the click action instead.
        if (!isClickNotification) {
            CompositeFacade.processPushMessage(context, payload)
        } else {
            CompositeFacade.actionClickNotification(context, payload)
        }
    }

    /**
     * 앱 전체에서 수직페이지를 직접 이동 시키기 처리 하여 보내기
     */
    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        // Only a booking view type opens a page; every other view type is ignored.
        when(fromViewType) {
            is ViewType.BookingViewType -> {
                val bookingId = fromViewType.bookingId
                // The page arguments carry this module's code "PACKAGE" along with the booking id.
                CompositeFacade.start(context, CompositePageArgs.BookingPageParams(verticalCode, bookingId))
            }
            else -> Unit
        }
    }
}
