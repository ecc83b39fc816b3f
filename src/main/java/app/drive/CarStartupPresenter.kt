/*
 * Drives the startup checks for a car connection screen by handing each check to an injected use
 * case and reporting results through callbacks the caller supplies. Connection state (login
 * result, icon flag, message) lives in the shared ConnectionTemplateData, so the presenter's
 * properties read and write through to it. Most actions run in coroutines started by the inherited
 * launch. checkData starts four checks at once and then reports them in a fixed order.
 */
package app.drive

import app.autodrive.AutoLoginRetryUseCase
import app.autodrive.AutoSettingMinStorageUseCase
import app.autodrive.AutoSettingUseCase
import app.autodrive.CheckCarInfoUseCase
import app.autodrive.CheckDlcUseCase
import app.autodrive.CheckFirstHipassSettingUseCase
import app.autodrive.DestinationDownloader
import app.autodrive.InitAutoDataUseCase
import app.autodrive.InitNaviSdkUseCase
import app.autodrive.LoginUseCase
import app.autodrive.SetFirstHipassSetupUseCase
import app.core.GpsResolver
import app.navi.res.StringRes
import app.navigation.model2.LoginResult
import app.template.ConnectionTemplateData
import com.brisavik.navi.drive.sdk.domain.model.NPError
import dlc.DlcType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CarStartupPresenter(
    templateDate: ConnectionTemplateData,
    private val checkDlcUseCase: CheckDlcUseCase,
    private val loginUseCase: LoginUseCase,
    private val downloadDestinationUseCase: DestinationDownloader,
    private val checkChangedCarInfoUseCase: CheckCarInfoUseCase,
    private val naviSdkInitializeUseCase: InitNaviSdkUseCase,
    private val startDortaLorAppUseCase: AutoLoginRetryUseCase,
    private val checkFirstHipassSettingUseCase: CheckFirstHipassSettingUseCase,
    private val setFirstHipassSetupUseCase: SetFirstHipassSetupUseCase,
    private val checkDriveAvailableMemoryUseCase: AutoSettingUseCase,
    private val getMinStorageSizeUseCase: AutoSettingMinStorageUseCase,
    private val initAutoCacheDataUseCase: InitAutoDataUseCase,
    private val autoNavigation: GpsResolver
) : BaseViewModel() {

    /**
     * Every state accessor below goes through this one instance, so anyone holding the same object
     * sees the updates.
     */
    val templateData: ConnectionTemplateData = templateDate

    /**
     * Has no backing field; it reads and writes templateData.state directly.
     */
    var loginState: LoginResult?
        get() = templateData.state
        set(value) {
            templateData.state = value
        }

    // Runs in its own scope, independent of the presenter's lifecycle.
    private fun initAutoCache() {
        // A new scope is made on each call and not kept; the SupervisorJob keeps a failing child
        // from cancelling that scope.
        val safeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        safeScope.launch {
            initAutoCacheDataUseCase()
        }
    }


    fun checkData(
        checkDlcResult: suspend (Boolean) -> Unit,
        checkDownloadDestinationResult: suspend (Boolean) -> Unit,
        checkChangedCarInfoResult: suspend (String?) -> Unit
    ) {
        launch {

            // All four async blocks start before any await, so the DLC, destination and car-info
            // checks run concurrently.
            val asyncCarIcon = async {
                checkDlcUseCase(DlcType.CAR_ICON)
            }
            val asyncSOUND = async {
                checkDlcUseCase(DlcType.SOUND)
            }

            val asyncDestination = async {
                downloadDestinationUseCase()
            }

            val asyncCheckCarInfo = async {
                checkChangedCarInfoUseCase()
            }
            // The && short-circuits: if the car icon check returns false, SOUND is never awaited
            // and false is reported, though its check was already started.
            checkDlcResult(asyncCarIcon.await() && asyncSOUND.await())
            checkDownloadDestinationResult(asyncDestination.await())
            // Cache init starts only after the destination callback returns and before the
            // car-info result is awaited.
            initAutoCache()
            checkChangedCarInfoResult(asyncCheckCarInfo.await())
        }
    }
    fun checkFirstHipassSetting(result: (Boolean) -> Unit) {
        launch {
            // Main.immediate runs the callback on the main thread, without re-dispatching if
            // already there.
            withContext(Dispatchers.Main.immediate) {
                result(checkFirstHipassSettingUseCase())
            }
        }
    }


    fun getLoginStateMessageId(loginState: LoginResult?): Int {
        return when (loginState) {
            LoginResult.Timeout -> StringRes.car_login_msg_not_support_google_play_service
            LoginResult.Offline -> StringRes.car_login_msg_user_resolvable_google_play_service
            // LoginFail() builds a new instance, so it matches only through equality. A null state
            // falls to else, giving car_dortalor_connection.
            LoginResult.LoginFail(),
            LoginResult.Loading,
            LoginResult.Success,
            LoginResult.Cancelled,
            LoginResult.Retry,
            is LoginResult.JoinState,
            LoginResult.Logout,
            LoginResult.Unauthorized -> StringRes.car_connection_check_phone_display

            else -> StringRes.car_dortalor_connection
        }
    }

    /**
     * Recomputed by the use case on every read; nothing is cached.
     */
    val minStorageSize: Int
        get() = getMinStorageSizeUseCase()

    fun initializeNaviSdk(sdkError: (NPError?) -> Unit) {
        launch {
            // The error callback is passed through, and the use case decides when to call it.
            naviSdkInitializeUseCase(sdkError)
        }
    }

    /**
     * 사용가능한 메모리크기 확인
     */
    fun isAvailableMemory(): Boolean {
        return checkDriveAvailableMemoryUseCase()
    }

    fun login(loginResult: (LoginResult) -> Unit) {
        launch {
            loginUseCase(loginResult)
        }
    }

    fun setFirstHipass(enabled: Boolean) {
        launch {
            setFirstHipassSetupUseCase(enabled)
        }
    }

    fun startGpsResolution(result: (Boolean) -> Unit) {
        launch {
            autoNavigation.startGpsResolution { result(it) }
        }
    }
    fun setIcon(showIcon : Boolean){
        templateData.showIcon = showIcon
    }


    /**
     * Returns true only when the text changes, so callers can skip a redundant refresh; setting
     * the same string twice returns false the second time.
     */
    fun setMessage(message: String): Boolean {
        return if (templateData.message != message) {
            templateData.message = message
            true
        } else false
    }

    fun startDortaLorApp() {
        // Called directly on the caller's thread, unlike the launched actions above.
        startDortaLorAppUseCase()
    }
}
