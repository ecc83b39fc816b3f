/*
 * A singleton front door for the parking feature that sends deep links, push payloads, catalog
 * taps and pass-page requests to the navigator and the push handler. It also holds shared
 * constants and the payment-provider lists. `initialize` must run before anything reads
 * `delegate`, such as `processCatalog`. `initialize` also adds this feature's marker label and
 * bitmap providers to the map proxy. Car data and the agreement check come from
 * `AppHolder.delegate`, not from this object's own delegate. Pass lookups run on an IO scope that
 * lives as long as the object and is never cancelled here.
 */
package app.parking5

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppHolder
import app.common2.Result2
import app.coupon.PaymentType
import app.kakaomap.KakaoMapProxy
import app.map.bridge.MarkerLabelProvider
import app.map.bridge.ParkingMarkerRenderer
import app.parking.filter.PassType
import app.parking.model.ParkingServiceType
import app.parking.push.ParkingPushHandler
import app.parking7.CarListFetcher
import app.config.server.GeoPoint
import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity.BridgeEntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import parking.navigation.ParkingNavigator
import parking3.CallInfo
import parking3.UnpaidBooking
import parking4.ParkingIndoorPush
import tordavik.TordaVikHandler
import retrofit2.Retrofit
import tracking.AnalyticsTracker
import car.CarInfo
import car.SelectedCarInfo
import page.PageInfo
import org.koin.core.module.Module
import parking.di.ParkingModuleProvider
import pass.ParkingPassDetail
import notification3.PushNotificationInfo
import app.parking.deeplink.DeepLink

/**
 * 주차 모듈의 Facade 객체.
 *
 * 외부 모듈로부터 전달받는 delegate의 메소드들은 외부 모듈에서 구현합니다.
 */
object RalvaLor {
  /**
   * The host app supplies this contract, and `initialize` stores it. The suspend members are
   * awaited from coroutines here, for example `getInUsedCall` in `processCatalog`.
   */
  interface RalvaLorDelegate {
    val retrofit: Retrofit
    val parkingContextTracker: AnalyticsTracker
    suspend fun getUnPaid(): UnpaidBooking?
    suspend fun getInUsedCall(): List<CallInfo>
    fun refreshActiveCalls()
    fun isShowingBookingScreen(targetBookingId: String): Boolean

    fun moveCarownerScreen()
    fun showPushNotification(context: Context, notiInfo: PushNotificationInfo)
    fun moveIndoorScreen(context: Context, indoorResponse: ParkingIndoorPush)
    fun showCarOwnerWebView(context: Context, url: String, title: String? = null)
    fun showDiscountParkingLotsWebView(context: Context)
    fun moveToParkingHomeScreenWithProducts(context: Context, latitude: Double?, longitude: Double?)
    fun moveToPoiDetail(context: Context, verticalId: String)
    fun refreshBookingScreen(bookingId: String)
    fun getUnPaidScreenResultLauncher(activity: AppCompatActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Intent>
    fun getUnPaidScreenIntent(context: Context, unpaidId: Long? = null): Intent
    fun navigateToCompositePoiDetail(context: Context, parkingLotId: String, isFromDeepLink: Boolean, ref: String? = null)
    fun navigateToCompositeBookingScreen(context: Context, bookingId: String, ref: String? = null)
    fun navigateToCompositeProductDetail(context: Context, packageId: String, verticalCode: String, ref: String?)
    fun navigateToCompositeProductRequest(context: Context, lat: Double, lng: Double, address: String, poiId: String?, poiName: String?, onResult: (Boolean) -> Unit)
    suspend fun getProductDetail(packageId: String, verticalCode: String): ParkingPassDetail?
  }

  const val verticalCode = "PARKING"

  const val deepLinkHost = "parking"

  const val parkingFareWhenGarriVexSingle = "PARKING_PASS_FARE"
  const val parkingFareWhenGarriVexRegular = "PARKING_PASS_SUBSCRIPTION"
  const val parkingFare = "PARKING_FARE"

  /**
   * This public mutable flag lives in a process-wide object, so it keeps its value until the
   * process ends. Code here never resets it to false.
   */
  var noMoreFrontPopupUntilAppDestroyed = false

  // 코인 의존성 리졸브
  private val koinServiceLazy = lazy {
    // This resolves `CarListFetcher` from the Koin root scope on the first `getKoinService` call,
    // so Koin must already be started by then. The result is cached for later calls.
    AppHolder.koinInstance.scopeRegistry.rootScope.get<CarListFetcher>()
  }
  internal fun getKoinService(): CarListFetcher = koinServiceLazy.value

  /**
   * The getter asks the provider again on every access.
   */
  val koinModule: List<Module>
    get() = ParkingModuleProvider.getParkingModules()

  private val naviAppPaymentProviders = listOf(
    PaymentType.CARD,
    PaymentType.TPOINT,
    PaymentType.PHONE,
  )
  private val defaultPaymentProviders = listOf(
    PaymentType.CARD,
    PaymentType.TPOINT,
    PaymentType.PHONE,
    PaymentType.FAMILY_SHARE,
  )
  /**
   * This is evaluated on each read, so it always follows `isNaviApp()`. The navi app gets CARD,
   * TPOINT and PHONE; any other app also gets FAMILY_SHARE.
   */
  val paymentProvider: List<PaymentType>
    get() = when (AppHolder.delegate.app.isNaviApp()) {
      true -> naviAppPaymentProviders
      false -> defaultPaymentProviders
    }
  /**
   * Regular (subscription) passes allow card payment only.
   */
  val permittedPaymentProvidersForRegularGarriVex = listOf(
    PaymentType.CARD,
  )

  /**
   * With a SupervisorJob, a failure in one launched pass lookup does not cancel the scope or its
   * other children.
   */
  private val scopeJob = SupervisorJob()
  /**
   * Reading this before `initialize` throws `UninitializedPropertyAccessException`. Only this
   * object can set it.
   */
  lateinit var delegate : RalvaLorDelegate
    private set

  val coroutineScope = CoroutineScope(Dispatchers.IO + scopeJob)

  fun actionClickNotification(context: Context, payload: String) {
    ParkingPushHandler.actionClickNotification(context, payload)
  }

  fun initialize(context: Context, delegate: RalvaLorDelegate) {
    this.delegate = delegate
    // Each call to `initialize` adds another provider pair to these lists, so calling it twice
    // registers both providers twice.
    KakaoMapProxy.mapMarkerConfigList.add(MarkerLabelProvider())
    KakaoMapProxy.bitmapGeneratorList.add(ParkingMarkerRenderer(context))
  }

  suspend fun getCarList(): List<CarInfo> {
    return AppHolder.delegate.carInfo.getCarInfoList()
  }

  suspend fun getSelectedCar(): SelectedCarInfo? {
    return AppHolder.delegate.carInfo.getSelectedCarInfo()
  }

  suspend fun startParkingHomeFromT(context: Context) {
    // All four arguments are null, which gives a destination link with no location, keyword, pass
    // type or date.
    ParkingNavigator.startParkingPage(context, deepLink = DeepLink.DeepDestinationLink.from(null, null, null, null))
  }

  suspend fun startParkingHomeDirectly(
    context: Context,
    wgs84: GeoPoint? = null,
    keyword: String? = null,
    type: PassType? = null,
    date: String? = null
  ) {
    // 좌표 없이 키워드만 있으면 키워드 링크, 그 외에는 목적지 링크
    val deepLink = if (wgs84 == null && !keyword.isNullOrEmpty()) {
      DeepLink.DeepDestinationNameLink.from(keyword, type, date)
    } else {
      DeepLink.DeepDestinationLink.from(wgs84, keyword, type, date)
    }
    ParkingNavigator.startParkingPage(context, deepLink = deepLink)
  }

  suspend fun processDeepLink(context: Context, data: String?) {
    TordaVikHandler.processDeepLink(context, data)
  }

  suspend fun startParkingHomeWithPassBottomSheet(context: Context) {
    ParkingNavigator.startParkingPage(context, deepLink = DeepLink.DeepPassBottomSheetLink(null))
  }

  suspend fun processCatalog(context: Context) {
    val calls = delegate.getInUsedCall()
    // Zero active calls opens the parking home, exactly one opens that call's booking page, and
    // two or more open the car-owner screen.
    when (calls.size) {
      0 -> ParkingNavigator.startParkingPage(context)
      1 -> processInUseCall(context, calls.first().id)
      else -> delegate.moveCarownerScreen()
    }
  }

  suspend fun processInUseCall(context: Context, bookingId: String) {
    ParkingNavigator.startParkingPage(context, bookingId)
  }

  fun processPushMessage(context: Context, payload: String) {
    ParkingPushHandler.processPushMessage(context, payload)
  }

  // 시즌권 목록 페이지
  fun moveParkingGarriVexListPage(context: Context) {
    ParkingNavigator.goToGarriVexListPage(context)
  }

  // 시즌권 구매 페이지
  fun moveParkingGarriVexPurchasePage(context: Context, packageId: String, verticalCode: String, fromPage: PageInfo?) {
    ParkingNavigator.goToGarriVexPurchasePage(context, packageId, verticalCode, fromPage)
  }

  // 시즌권 관리 페이지
  fun moveParkingGarriVexManagePage(context: Context) {
    ParkingNavigator.goToGarriVexManagePage(context)
  }

  // 시즌권 등록 브릿지 페이지
  fun moveParkingPassRegisterPage(context: Context, katecX: Int, katecY: Int, name: String, address: String?, fromPage: BridgeEntryPoints.FromPage) {
    ParkingNavigator.goToPassRegisterBridgePage(context, katecX, katecY, name, address, fromPage)
  }

  // 시즌권 등록/관리 페이지
  fun moveParkingPassPage(context: Context, carId: Int?, passId: Int?, cardKey: String?) {
    // A null `passId` skips the network fetch and opens the register page at once.
    if (passId != null) {
      coroutineScope.launch {
        // An error result falls back to the register page, and `return@launch` stops the coroutine
        // before the lookup below.
        val passList = when (val result = getKoinService().invoke()) {
          is Result2.Success -> result.result
          is Result2.Error -> {
            ParkingNavigator.goToPassRegisterPageFromHome(context)
            return@launch
          }
        }
        // This picks the first pass whose id matches. With no match, including an empty list, the
        // register page opens.
        val passInfo = passList.firstOrNull { it.id == passId }
        if (passInfo != null) {
          // passId에 해당하는 시즌권이 있으면 관리 페이지로 이동
          ParkingNavigator.goToPassRegisterPageForManage(context, passInfo)
        } else {
          // 시즌권 목록에 해당하지 않는 passId 일 경우 등록 페이지로 이동
          ParkingNavigator.goToPassRegisterPageFromHome(context)
        }
      }
    } else {
      ParkingNavigator.goToPassRegisterPageFromHome(context)
    }
  }

  private suspend fun shouldShowAgreementPopup(): Boolean {
    val result = AppHolder.delegate.agreement.fetchUserAgreement(ParkingServiceType.PARKING)
    // This is true when the fetch failed (`getOrNull` gives null, and null != false) or when the
    // list is empty. It is false only for a non-empty agreement list.
    val isEmpty = result.getOrNull()?.isEmpty() != false
    return isEmpty
  }

  /**
   * 사용자 동의서 조회 결과가 없거나 비어 있으면 바로 true, 그 외에는 동의서 팝업을 표시합니다.
   * @return true
   */
  suspend fun fetchUserAgreement(context: Context): Boolean {
    // A failed or empty agreement fetch returns true without any UI. A non-empty list shows the
    // popup and waits for it.
    return if (shouldShowAgreementPopup()) true else showAgreementPopup(context)
  }

  /**
   * 동의서 팝업 표시
   * @return 팝업의 콜백 중 하나가 호출되면 true 반환
   */
  private suspend fun showAgreementPopup(context: Context): Boolean {
    // This suspends until one of the four popup callbacks fires, and each of them resumes with
    // true. The `isActive` check stops a second callback, or one that arrives after cancellation,
    // from resuming again, which would throw. The activity passed on is null when `context` is not
    // an `AppCompatActivity`.
    return suspendCancellableCoroutine { continuation ->
      AppHolder.delegate.agreement.showAgreementPopup(
        activity = context as? AppCompatActivity,
        type = ParkingServiceType.PARKING,
        onSucceed = {
          if (continuation.isActive) {
            continuation.resume(true)
          }
        },
        onCancel = {
          if (continuation.isActive) {
            continuation.resume(true)
          }
        },
        onFailed = {
          if (continuation.isActive) {
            continuation.resume(true)
          }
        },
        onClickNegative = {
          if (continuation.isActive) {
            continuation.resume(true)
          }
        },
      )
    }
  }
}
