/*
 * Implements the bridge's provider interfaces by forwarding each call to the `naviApi` container
 * or to repositories injected with Koin. Values are converted from vertical types to navi types on
 * the way in and back on the way out, through the mapper objects and `toVertical`/`toNavi`
 * extensions. Each provider is an anonymous object held in a property, and all of them share the
 * one lazily injected `naviApi`. `retrofit` is built from a tuned `NetworkClient` on first access,
 * and `network.parseException` uses it again to read HTTP error bodies. A few providers also hold
 * their own injected repository and use that instead of `naviApi`.
 */
package vertical.bridge

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.address.mapper.toVertical
import convert.toNavi
import convert.toVertical
import app.vertical.mapping.toVertical
import com.brisavik.bridge.carowner.search.presentation.VerticalSearchActivity
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.common.exception.getErrorBody
import com.brisavik.navi.vertical.parking.presentation.ui.home.ParkingHomeActivity
import kotlinx.coroutines.launch
import app.torravan.ApiContainer as NaviTorraVan
import app.config.server.AppConfig as AppConstants
import app.config.server.GeoPoint as LatLng
import app.config.server.ServerEnvironment as ServerConfig
import app.api5.ApiServiceProvider as NetworkClient
import app.parking.state.VehicleState as GarriVexEntry
import app.plugin.toPlugin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import app.mapping.navi.CouponMapper
import app.mapping.navi.PaymentMapper
import app.mapping.navi.VerticalProductMapper
import app.mapping.navi.AuthStatusMapper as PinScreenResultMapper
import app.mapping.navi.PointMapper as TpointUserInfoMapper
import app.mapping.navi.CouponMapper2
import app.mapping.navi.NaviPaymentMapper
import app.mapping.navi.NaviProductMapper
import app.mapping.navi.toVertical
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber
import app.parking.model.ParkingServiceType as AgreementType
import app.parking.model.VerticalUserAgreement as UserAgreement
import app.config5.Environment2 as ServerFlavorType
import app.config5.Segment as VerticalNaviType
import car.CarInfo
import car.SelectedCarInfo
import verticalcommon.R
import app.bootstrap.AppHolder
import geo.VerticalAddressInfo as VerticalAddress
import page.PageInfo as PurchaseFromPage
import app.coupon.PaymentMethod as LastUsedPayment
import app.coupon.VerticalPaymentInfo as PaymentInfo
import app.coupon.PaymentType as PaymentProviderType
import app.coupon.PaymentSetupConfig
import app.coupon.PaymentResult as PinScreenResult
import app.coupon.PointUserInfo as TpointUserInfo
import app.coupon.UnpaidInfo
import app.coupon.VerticalCoupon
import call.info.VerticalCallInfo as InUseCall
import app.vertical.bridge.DeepLinkHandler as AdProvider
import app.vertical.bridge.AgreementManager as AgreementProvider
import app.vertical.bridge.ServerEnvironment as AppProvider
import app.vertical.bridge.CarManager as CarInfoProvider
import app.vertical.bridge.LocationProvider2 as LocationProvider
import app.vertical.bridge.ErrorReporter as LogProvider
import app.vertical.bridge.ApiExceptionParser as NetworkProvider
import app.vertical.bridge.PaymentManager as PaymentProvider
import app.vertical.bridge.ActiveCallManager as PickProvider
import app.vertical.bridge.NavigationLauncher as ScreenProvider
import app.vertical.bridge.KeywordSearcher as SearchProvider
import app.vertical.bridge.PoiShareHandler as ShareProvider
import app.vertical.bridge.DeviceRegistry as UserProvider
import app.billing.InUseCallRepository
import app.billing.UnpaidRepository
import app.billing.AgreementRepository as UserAgreementRepository
import app.agreement2.UserAgreementRequest as UpdateUserAgreementsParams
import app.search.model.KeywordSearchResult
import app.search.model.BizGroupSelection as VerticalSearchResult
import app.search.model.SearchType as VerticalSearchType
import verticalshare.TalkShareHelper
import java.io.IOException

/**
 * Adapts NaviTorraVan calls to the VerticalBridge provider interfaces, converting navi types to
 * vertical types in both directions. Dependencies are resolved from Koin on first use.
 */
class VerticalServices : AppHolder.AppDelegate, KoinComponent {

    /**
     * Resolved by Koin on first access, so creating this class does not need the container to be
     * ready yet.
     */
    private val naviApi: NaviTorraVan by inject()

    /**
     * `get` runs only on the first read of this property, and the two settings are applied to that
     * instance before anything reads `retrofit` from it.
     */
    private val networkClient: NetworkClient by lazy {
        get<NetworkClient>().apply {
            keepAliveDurationSec = 10L
            needRetryGeneralError = true
        }
    }

    /**
     * Also used by `network.parseException` to decode HTTP error bodies, so both share the client
     * configured above.
     */
    override val retrofit: Retrofit by lazy { networkClient.retrofit }

    /**
     * Each call is forwarded to `naviApi.carInfoApi`, and navi car objects are mapped to vertical
     * `CarInfo` or `SelectedCarInfo`.
     */
    override val carInfo: CarInfoProvider = object : CarInfoProvider {
        // A null list from the navi side becomes an empty list, so callers never see null.
        override suspend fun getCarInfoList(): List<CarInfo> =
            naviApi.carInfoApi.getCarInfoList().orEmpty().map { it.toVertical() }

        // Copies id, number, display name and verification flag into a new `SelectedCarInfo`, and
        // returns null when no car is selected.
        override suspend fun getSelectedCarInfo(): SelectedCarInfo? =
            naviApi.carInfoApi.getSelectedCarInfo()?.let {
                SelectedCarInfo(it.id, it.number, it.displayName, it.identityVerified)
            }

        override suspend fun setSelectedCar(context: AppCompatActivity, carId: String) {
            naviApi.carInfoApi.setSelectedCar(context, carId)
        }

        override fun showCarAddParkingPassScreen(context: AppCompatActivity, verticalCode: String) {
            naviApi.carInfoApi.moveCarAddParkingPassScreen(context, verticalCode)
        }

        // The navi method takes `regType` before `verticalCode`, the reverse of this method's
        // order.
        override fun showCarAddScreen(context: AppCompatActivity, verticalCode: String, regType: String?) {
            naviApi.carInfoApi.moveCarAddScreen(context, regType, verticalCode)
        }

        override suspend fun showCarSelectPopup(
            context: AppCompatActivity,
            verticalCode: String,
            isShowNumberEmptyCarList: Boolean,
            isNeedShowCarAddScreenDirectly: Boolean,
            carAddRegType: String,
            result: (CarInfo) -> Unit,
            extraOnCarAdded: (() -> Unit)?,
            onCancel: (() -> Unit)?,
        ) {
            // Only `onSelected` is wrapped so that the chosen car is converted to vertical.
            // `extraOnCarAdded` and `onCancel` are passed through unchanged.
            naviApi.carInfoApi.showCarSelectDialog(
                context,
                verticalCode,
                isShowNumberEmptyCarList = isShowNumberEmptyCarList,
                isNeedShowCarAddScreenDirectly = isNeedShowCarAddScreenDirectly,
                carAddRegType = carAddRegType,
                onSelected = { result(it.toVertical()) },
                extraOnCarAdded = extraOnCarAdded,
                onCancel = onCancel,
            )
        }
    }

    /**
     * Wraps `naviApi.locationApi` and turns its WGS84 results into `LatLng` values, building a new
     * `LatLng` on every call.
     */
    override val location: LocationProvider = object : LocationProvider {
        // Reads the same cached position as the `cachedGpsWgs84` property below; this version can
        // be called from a coroutine.
        override suspend fun cachedGpsPoint(): LatLng {
            val cachedGpsWgs84 = naviApi.locationApi.cachedGpsWgs84
            return LatLng(cachedGpsWgs84.lat, cachedGpsWgs84.lng)
        }

        // Takes and returns integers in KATEC coordinates and is passed straight through, without
        // any conversion.
        override fun calcurateDistance(fromKatecX: Int, fromKatecY: Int, toKatecX: Int, toKatecY: Int): Int =
            naviApi.locationApi.calculateDistance(fromKatecX, fromKatecY, toKatecX, toKatecY)

        // Returns null when no current fix is available, while the cached variants always return a
        // point.
        override suspend fun currentGpsPoint(): LatLng? {
            val current = naviApi.locationApi.getCurrentGpsWgs84() ?: return null
            return LatLng(current.lat, current.lng)
        }

        override val cachedGpsWgs84: LatLng
            get() {
                val cachedGpsWgs84 = naviApi.locationApi.cachedGpsWgs84
                return LatLng(cachedGpsWgs84.lat, cachedGpsWgs84.lng)
            }

        override fun katecToWgs84(katecX: Int, katecY: Int): LatLng {
            val wgs84 = naviApi.locationApi.katecToWgs84(katecX, katecY)
            return LatLng(wgs84.lat, wgs84.lng)
        }

        // Returns null when the navi lookup finds no address; otherwise the result is mapped to
        // `VerticalAddress`.
        override suspend fun reverseGeocode(katecX: Int, katecY: Int): VerticalAddress? =
            naviApi.locationApi.reverseGeocode(katecX, katecY)?.toVertical()

        // The navi side expects longitude first.
        override fun wgs84ToKatec(latitude: Double, longitude: Double): Point =
            naviApi.locationApi.wgs84ToKatec(longitude, latitude)
    }

    /**
     * Forwards issue reports and screen log uploads to `naviApi.logApi` unchanged.
     */
    override val log: LogProvider = object : LogProvider {
        override fun reportIssue(e: Exception) {
            naviApi.logApi.reportIssue(e)
        }

        override fun uploadScreenLog(screenName: String) {
            naviApi.logApi.uploadScreenLog(screenName)
        }
    }

    /**
     * Opens screens either by forwarding to navi page, navigate, electro or `lorveRio` APIs, or by
     * starting activities directly.
     */
    override val screen: ScreenProvider = object : ScreenProvider {
        override fun launchActivityForResult(
            context: Context,
            intent: Intent,
            onResult: ((ActivityResult) -> Unit)?,
        ) {
            // A `ParkingHomeActivity` launches with its own result launcher. Any other context
            // routes the launch through the main activity, so the caller's context is not used.
            if (context is ParkingHomeActivity) {
                context.launchActivityForResult(intent, onResult)
            } else {
                naviApi.appInfoApi.startActivityForResultFromMainActivity(intent, onResult)
            }
        }

        // Opens `AppConstants.QNA_URL` with an `ACTION_VIEW` intent and leaves it to the system to
        // pick the handler.
        override fun moveCS(context: Context) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.QNA_URL)))
        }

        override fun moveMainActivity(context: Context) {
            naviApi.pageApi.moveMainActivity(context)
        }

        override fun moveMainActivityNaviScreen(context: Context) {
            naviApi.pageApi.moveMainActivityNaviScreen(context)
        }

        override fun moveParkingGarriVexPurchaseActivity(
            context: Context,
            parkingLotId: String?,
            packageId: String,
            verticalCode: String,
            fromPage: PurchaseFromPage?,
        ) {
            // Maps the page the purchase came from to a `GarriVexEntry`. The three parking pages
            // keep their `isFromDeepLink` flag, so `ParkingHome(true)` becomes
            // `GarriVexEntry.ParkingHome(true)`. A null `fromPage` or any other subtype gives a
            // null entry.
            val entry = when (fromPage) {
                is PurchaseFromPage.Main -> GarriVexEntry.Main
                is PurchaseFromPage.CarOwner -> GarriVexEntry.CarOwner
                is PurchaseFromPage.ParkingHome -> GarriVexEntry.ParkingHome(fromPage.isFromDeepLink)
                is PurchaseFromPage.ParkingPass -> GarriVexEntry.ParkingPass(fromPage.isFromDeepLink)
                is PurchaseFromPage.ParkingDetail -> GarriVexEntry.ParkingDetail(fromPage.isFromDeepLink)
                is PurchaseFromPage.Setting -> GarriVexEntry.Setting
                else -> null
            }
            // `parkingLotId` is not passed on; only the package, vertical code and entry reach the
            // navi screen.
            naviApi.lorveRio.moveParkingGarriVexPurchaseScreen(context, packageId, verticalCode, entry)
        }

        override fun moveSettingNewPlaceReportScreen(context: Context) {
            naviApi.pageApi.moveSettingNewPlaceReportScreen(context)
        }

        override fun moveVerticalUseHistory(context: Context, verticalCode: String) {
            naviApi.pageApi.moveCallHistory(context, verticalCode)
        }

        override suspend fun navigate(
            context: Context,
            katecX: Int,
            katecY: Int,
            name: String,
            address: String?,
        ): Boolean = naviApi.navigateApi.navigate(context, katecX, katecY, name, address)

        override fun showCarOwnerWebView(context: Context, url: String, title: String?, isOnlyPortrait: Boolean) {
            naviApi.pageApi.moveWebView(context, url, title, isOnlyPortrait)
        }

        override fun showBriteRioScreen(context: Context) {
            naviApi.electroApi.showBriteRioScreen(context)
        }

        override fun showElectroQrWithHome(context: Context) {
            naviApi.electroApi.moveToQrScanWithElectroHome(context)
        }

        override fun showParkingPassActivity(context: Context, carId: Int?, passId: Int?, cardKey: String?) {
            naviApi.lorveRio.moveParkingPassScreen(context, carId, passId, cardKey)
        }

        override fun showRouteActivity(
            context: Context,
            verticalCode: String,
            katecX: Int,
            katecY: Int,
            poiId: String?,
            name: String,
            address: String?,
        ) {
            naviApi.navigateApi.showRouteActivity(context, katecX, katecY, poiId, name, address, verticalCode)
        }

        override fun showRouteScreenFromHome(
            context: Context,
            verticalCode: String,
            katecX: Int,
            katecY: Int,
            name: String,
            address: String?,
        ) {
            naviApi.navigateApi.showRouteScreenFromHome(context, katecX, katecY, name, address, verticalCode)
        }

        // Starts `VerticalSearchActivity` with the search type as an extra, then reads the keyword
        // and destination back from the result intent.
        override fun showVerticalSearchScreen(
            context: Context,
            verticalSearchType: VerticalSearchType,
            onResult: (VerticalSearchResult?) -> Unit,
        ) {
            val intent = Intent(context, VerticalSearchActivity::class.java)
            intent.putExtra("key_vertical_search_type", verticalSearchType)
            // Goes through `launchActivityForResult` above, so the same rule applies:
            // `ParkingHomeActivity` uses its own launcher and any other context goes through the
            // main activity.
            launchActivityForResult(context, intent) { result ->
                val keyword = result.data?.getStringExtra("key_vertical_search_keyword")
                // `getIntExtra` falls back to 0, so these are null only when the result has no
                // data intent.
                val destX = result.data?.getIntExtra("key_vertical_search_dest_x", 0)
                val destY = result.data?.getIntExtra("key_vertical_search_dest_y", 0)
                // With no data intent the caller gets null. A data intent that lacks the
                // coordinate extras still gives a result at (0, 0) with whatever keyword it
                // carries.
                if (destX != null && destY != null) {
                    onResult(VerticalSearchResult(keyword, destX, destY))
                } else {
                    onResult(null)
                }
            }
        }
    }

    /**
     * Converts payment arguments to navi types with `NaviPaymentMapper`, `NaviProductMapper` and
     * `CouponMapper2`, then maps the results back with `PaymentMapper`, `CouponMapper` and the
     * other vertical mappers.
     */
    override val payment: PaymentProvider = object : PaymentProvider {
        // Injected lazily, and used only by `getUnpaidList`.
        private val unpaidRepository: UnpaidRepository by inject()

        // Lets the navi side parse the returned intent, then maps the outcome with the status
        // mapper, which is imported here as `PinScreenResultMapper`.
        override fun convertPinScreenResult(result: Intent?): PinScreenResult =
            with(PinScreenResultMapper) { naviApi.paymentApi.convertPinScreenResult(result).toVertical() }

        // All five filters are passed through as given. A null list from the navi side becomes an
        // empty list before each coupon is mapped.
        override suspend fun getCouponList(
            verticalCode: String,
            groupId: String?,
            includeReservedStatus: Boolean?,
            callId: Int?,
            productId: String?,
        ): List<VerticalCoupon> =
            (naviApi.paymentApi.getCouponList(verticalCode, groupId, includeReservedStatus, callId, productId)
                ?: emptyList()).map { CouponMapper.toVertical(it) }

        // Each permitted provider is converted to its navi type before the call. The result is
        // mapped back to vertical, or null when there is no last-used payment.
        override suspend fun getLastUsedPayment(
            verticalCode: String,
            permittedPaymentProviders: List<PaymentProviderType>,
        ): LastUsedPayment? =
            naviApi.paymentApi.getLastUsedPayment(
                verticalCode,
                permittedPaymentProviders.map { with(NaviPaymentMapper) { it.toNavi() } },
            )?.let { PaymentMapper.toVertical(it) }

        // Every argument is converted to navi types in the same order. `getOrNull` turns a failed
        // `Result` into null, so callers cannot see the cause. On success, the pair is split and
        // each half is mapped back, giving `(PaymentInfo, PaymentSetupConfig)`.
        override suspend fun getPaymentSet(
            verticalCode: String,
            preferredPaymentMethodId: String?,
            permittedPaymentProviders: List<PaymentProviderType>,
            pointSupport: Boolean,
            couponSupport: Boolean,
            coupons: Collection<VerticalCoupon>,
            preferUseCoupon: Boolean,
            preferUseTPoint: Boolean,
            calculatorDisplayType: PaymentSetupConfig.CalculatorDisplayType,
            payType: String?,
        ): Pair<PaymentInfo, PaymentSetupConfig>? =
            naviApi.paymentApi.getPaymentInfoSet(
                verticalCode,
                preferredPaymentMethodId,
                permittedPaymentProviders.map { with(NaviPaymentMapper) { it.toNavi() } },
                pointSupport,
                couponSupport,
                coupons.map { with(CouponMapper2) { it.toNavi() } },
                preferUseCoupon,
                preferUseTPoint,
                with(NaviProductMapper) { calculatorDisplayType.toNavi() },
                payType,
            ).getOrNull()?.let { (paymentInfo, setupConfig) ->
                PaymentMapper.toVertical(paymentInfo) to with(VerticalProductMapper) { setupConfig.toVertical() }
            }

        // Only the provider type needs converting; the returned `Intent` comes straight from the
        // navi side.
        override fun getPinScreenIntent(
            context: Context,
            providerType: PaymentProviderType,
            autopayCardKey: String?,
            isSkippable: Boolean,
        ): Intent = naviApi.paymentApi.getPinScreenIntent(
            context,
            with(NaviPaymentMapper) { providerType.toNavi() },
            autopayCardKey,
            isSkippable,
        )

        // Maps the user's point info with the point mapper, which is imported here as
        // `TpointUserInfoMapper`, and returns null when the navi side returns none.
        override suspend fun getTpointUserInfo(verticalCode: String): TpointUserInfo? =
            naviApi.paymentApi.getTpointUserInfo(verticalCode)?.let { with(TpointUserInfoMapper) { it.toVertical() } }

        override fun getUnPaidIntent(
            context: Context,
            verticalCode: String,
            unpaidId: Long?,
            bookingId: String?,
        ): Intent = naviApi.paymentApi.getUnPaidScreenIntent(context, verticalCode, unpaidId, bookingId)

        // The navi side builds the launcher and passes its Boolean outcome to `callback`.
        override fun getUnPaidScreenResultLauncher(
            activity: AppCompatActivity,
            callback: (Boolean) -> Unit,
        ): ActivityResultLauncher<Intent> = naviApi.paymentApi.getUnPaidScreenResultLauncher(activity, callback)

        // Any exception is turned into an empty list, so an empty list means either no unpaid
        // data or a failed lookup.
        override suspend fun getUnpaidList(verticalCode: String): List<UnpaidInfo> =
            try {
                unpaidRepository.getUnpaid(verticalCode).map { it.toVertical() }
            } catch (e: Exception) {
                emptyList()
            }

        override fun showCouponScreen(context: Context, couponId: String?) {
            naviApi.pageApi.moveCoupon(context, couponId)
        }

        // Vertical callbacks are wrapped so the navi popup reports in navi types and callers still
        // receive vertical types.
        override fun showPaymentPopupV2(
            context: AppCompatActivity,
            originPrice: Long,
            paymentInfo: PaymentInfo,
            paymentSetupConfig: PaymentSetupConfig,
            onSuccess: (PaymentInfo) -> Unit,
            onFailure: ((Throwable) -> Unit)?,
            onCancel: (() -> Unit)?,
            onFetchCoupons: (suspend () -> List<VerticalCoupon>)?,
            onCouponRegistered: ((String) -> Unit)?,
        ) {
            // Argument order differs from this method's: `onCouponRegistered` comes before the
            // coupon-fetch lambda. That lambda converts the fetched coupons to navi types and
            // returns an empty list when `onFetchCoupons` is null or yields null.
            naviApi.paymentApi.showPaymentV2Popup(
                context,
                originPrice,
                with(NaviPaymentMapper) { paymentInfo.toNavi() },
                with(NaviProductMapper) { paymentSetupConfig.toNavi() },
                { onSuccess(PaymentMapper.toVertical(it)) },
                onFailure,
                onCancel,
                onCouponRegistered,
                { onFetchCoupons?.invoke()?.map { with(CouponMapper2) { it.toNavi() } } ?: emptyList() },
            )
        }

        override fun showUnpaid(context: Context, verticalCode: String, unpaidId: Long?) {
            naviApi.paymentApi.moveUnPaidScreen(context, verticalCode, unpaidId)
        }
    }

    /**
     * Reads in-use calls from `InUseCallRepository` and asks `naviApi.pageApi` to refresh the
     * pages that show them.
     */
    override val pick: PickProvider = object : PickProvider {
        private val inUseCallRepository: InUseCallRepository by inject()

        // Uses the first in-use call for the code, so an empty list gives null.
        override suspend fun getActivePickId(verticalCode: String): String? =
            getInUsedCall(verticalCode).firstOrNull()?.id

        // Keeps only each call's id and the token from `extraField`; the token is null when
        // `extraField` is null.
        override suspend fun getInUsedCall(code: String): List<InUseCall> =
            inUseCallRepository.inUseCalls(code).map { InUseCall(it.id, it.extraField?.token) }

        // Returns at once. The two page updates run one after the other inside a coroutine in
        // `naviApi.verticalScope`, car-owner page first and then the tab.
        override fun refreshActiveCalls() {
            naviApi.verticalScope.launch {
                naviApi.pageApi.updateActivePickCarOwnerPage()
                naviApi.pageApi.updateActivePickTab()
            }
        }
    }

    /**
     * Exposes the device UUID and ID card registration state from `naviApi.userApi`.
     */
    override val user: UserProvider = object : UserProvider {
        override val deviceUuid: String?
            get() = naviApi.userApi.deviceUuid

        override suspend fun isIdRegistered(): Boolean =
            try {
                val cards = naviApi.userApi.idCards()
                Timber.w("isIdRegistered cards:$cards")
                // True when either a disability card or a national merit card is present. Null
                // cards, or any exception thrown by the lookup, give false.
                cards?.disabilityCard != null || cards?.nationalMeritCard != null
            } catch (e: Exception) {
                false
            }

        override fun showRegisterIdWebView(context: Context) {
            naviApi.pageApi.moveIDCardManagerScreen(context)
        }
    }

    /**
     * Reads agreements and shows the agreement dialog through `naviApi.agreementApi`, but saves
     * changes through the injected `UserAgreementRepository`.
     */
    override val agreement: AgreementProvider = object : AgreementProvider {
        private val userAgreementRepository: UserAgreementRepository by inject()

        // A failed `Result` is passed on unchanged; a successful list has each element mapped to
        // `UserAgreement`.
        override suspend fun fetchUserAgreement(type: AgreementType): Result<List<UserAgreement>> =
            naviApi.agreementApi.fetchAgreementList(type.toNavi()).map { list -> list.map { it.toVertical() } }

        // Exactly one path runs: either the navi dialog is shown, and it then drives the
        // callbacks, or `onCancel` is called at once.
        override fun showAgreementPopup(
            activity: AppCompatActivity?,
            type: AgreementType,
            cancellable: Boolean,
            onSucceed: () -> Unit,
            onFailed: () -> Unit,
            onCancel: () -> Unit,
            onClickNegative: (() -> Unit)?,
        ) {
            // Without an explicit activity, fall back to whatever is in the foreground.
            val targetActivity = activity ?: naviApi.appInfoApi.foregroundActivity() as? AppCompatActivity
            val fragmentManager = targetActivity?.supportFragmentManager
            // The dialog is shown only when an activity is found, is not finishing, and its
            // fragment manager has not saved state, so no fragment transaction is attempted after
            // state is saved.
            if (targetActivity != null && !targetActivity.isFinishing &&
                (fragmentManager == null || !fragmentManager.isStateSaved)
            ) {
                naviApi.agreementApi.showAgreementDialog(
                    targetActivity,
                    type.toNavi(),
                    cancellable,
                    onSucceed,
                    onFailed,
                    onCancel,
                    onClickNegative,
                )
                return
            }
            // Reached when no usable activity was found, so the caller is told the popup was
            // cancelled.
            onCancel()
        }

        override suspend fun updateUserAgreements(params: UpdateUserAgreementsParams) {
            userAgreementRepository.updateUserAgreements(params)
        }
    }

    /**
     * Answers environment questions from `AppConstants` and passes the navi type to
     * `naviApi.appInfoApi`.
     */
    override val app: AppProvider = object : AppProvider {
        // The `when` covers all four flavors without an `else`, so adding a flavor stops this from
        // compiling until it is mapped.
        override fun getServerFlavorType(): ServerFlavorType =
            when (AppConstants.SERVER_FLAVOR) {
                ServerConfig.ServerFlavor.ALPHA -> ServerFlavorType.ALPHA
                ServerConfig.ServerFlavor.SANDBOX -> ServerFlavorType.SANDBOX
                // BETA builds are reported as the real server.
                ServerConfig.ServerFlavor.BETA -> ServerFlavorType.REAL
                ServerConfig.ServerFlavor.REAL -> ServerFlavorType.REAL
            }

        override fun isNaviApp(): Boolean = true

        // Compares the raw flavor, so a BETA build answers false here even though
        // `getServerFlavorType` reports it as REAL.
        override fun isRealServer(): Boolean = AppConstants.SERVER_FLAVOR == ServerConfig.ServerFlavor.REAL

        override fun isTestServer(): Boolean = AppConstants.TEST_SERVER

        override fun isUplusFlavor(): Boolean = AppConstants.U_PLUS_FLAVOR

        override fun setNaviType(verticalNaviType: VerticalNaviType) {
            naviApi.appInfoApi.setNaviType(verticalNaviType.toPlugin())
        }
    }

    /**
     * Turns any `Throwable` into one of three `VerticalApiException` kinds, each with a
     * user-facing message from string resources.
     */
    override val network: NetworkProvider = object : NetworkProvider {
        override fun parseException(throwable: Throwable): VerticalApiException {
            // Gets the application `Context` from the Koin instance held by `AppHolder` on every
            // call, only to load the message strings.
            val context = AppHolder.koinInstance.get<Context>()
            return when (throwable) {
                is HttpException -> {
                    // Decodes the error body with the shared `retrofit`, so a null body leaves
                    // `errorCode` null and falls back to the generic message.
                    val errorBody = throwable.getErrorBody(retrofit)
                    val code = throwable.code()
                    // An empty `errorCode` is replaced by the body's numeric `code` as text. For
                    // example, `errorCode` "" with `code` 40 gives "40", while a null `errorCode`
                    // stays null.
                    val errorCode = errorBody?.errorCode?.let {
                        if (it.isEmpty()) errorBody.code.toString() else it
                    }
                    // A server message is preferred; the generic unknown-error string is used only
                    // when the body or its message is missing.
                    val message = errorBody?.message
                        ?: context.getString(R.string.navi_vertical_api_unknown_error)
                    VerticalApiException.ServerErrException(code, errorCode, throwable, message)
                }
                is IOException -> VerticalApiException.NetworkErrException(
                    throwable,
                    context.getString(R.string.navi_vertical_api_network_error),
                )
                else -> VerticalApiException.UnexpectedException(
                    throwable,
                    context.getString(R.string.navi_vertical_api_unknown_error),
                )
            }
        }
    }

    /**
     * Passes deep-link processing straight to `naviApi.adApi`.
     */
    override val ad: AdProvider = object : AdProvider {
        override fun process(context: Context, link: Uri) {
            naviApi.adApi.process(context, link)
        }
    }

    /**
     * Forwards keyword search to `naviApi.searchApi` and copies the result into vertical
     * `KeywordSearchResult` types.
     */
    override val search: SearchProvider = object : SearchProvider {
        override suspend fun getSearchKeywordSuggests(searchKeyword: String): List<String> =
            naviApi.searchApi.getSearchKeywordSuggests(searchKeyword)

        // Copies each POI and its guide points field by field, using the distance the navi search
        // returns.
        override suspend fun searchByKeyword(
            keyword: String,
            x: Int,
            y: Int,
            pageNo: Int,
            pageSize: Int,
        ): KeywordSearchResult {
            val result = naviApi.searchApi.searchByKeyword(keyword, x, y, pageNo, pageSize)
            // A null `poiList` gives a result with a null list rather than an empty one; a null
            // `guideList` on a POI likewise stays null.
            return KeywordSearchResult(
                result.poiList?.map { poi ->
                    KeywordSearchResult.Poi(
                        poi.poiId,
                        poi.name,
                        poi.x,
                        poi.y,
                        poi.addr,
                        poi.rnAddr,
                        poi.tel,
                        poi.guideList?.map { guide ->
                            KeywordSearchResult.Poi.Guide(guide.name, guide.x, guide.y, guide.rpflag)
                        },
                        poi.distance,
                    )
                },
            )
        }
    }

    /**
     * Builds the share payload for a POI and hands it to `TalkShareHelper`.
     */
    override val share: ShareProvider = object : ShareProvider {
        // The template id depends only on `AppConstants.TEST_SERVER`.
        override fun getTemplateIdSharePoi(): Long =
            if (AppConstants.TEST_SERVER) 1788L else 102644L

        override fun share(context: Context, templateId: Long, poiId: String, poiName: String, placeType: String) {
            // Inserts `poiId` and `placeType` into the JSON text of the link by plain
            // concatenation.
            val param = "naviapp://package?data={\"page\":\"poi_detail\",\"placeId\":\"" + poiId +
                "\",\"placeType\":\"" + placeType + "\"}"
            val args = HashMap<String, String>()
            args["POI_NAME"] = poiName
            args["A_E_PARAM"] = param
            args["I_E_PARAM"] = param
            // The same link is stored under both `A_E_PARAM` and `I_E_PARAM`, next to the POI
            // name.
            TalkShareHelper.shareOnKakaoTalk(context, templateId, args)
        }
    }

    companion object
}
