package navi.session

import app.config.server.KatecPoint
import app.map.model3.MapDisplayMode
import app.map.model3.PointerSource
import app.map.model3.RouteMode
import app.navigation3.PageKey
import com.brisavik.navi.lib.teltevio.domain.model.navi.AppState
import kotlinx.coroutines.flow.Flow
import javax.crypto.Cipher

/**
 * 주행 상태에 대한 변수들을 관리하는 Controller
 */
interface DriveStateController {

    /**
     * 현재 주행 상태에 대한 Flow
     */
    fun listenDriveViewState(): Flow<PointerSource>

    /**
     * 현재 주행 상태에 대한 값
     */
    var driveViewState: PointerSource


    /**
     * 안내 음량을 설정하는 함수
     */
    fun setNaviVolume(volume: Float)

    var trackingDisplay: PageKey

    var driveOption: MapDisplayMode


    fun setDrKey(drKey: String?)

    /**
     * Nullable, so callers must handle having no cipher.
     */
    val publicKeyCipher: Cipher?

    /**
     * publicKey로 [publicKeyCipher]를 설정하는 함수
     */
    fun setPublicKeyCipher(publicKey: String?)

    fun getAppState(point: KatecPoint): AppState

    val guideMode: RouteMode

    /**
     * T is unconstrained and destination is Any?, so element and destination types are not checked
     * at compile time.
     */
    fun <T> setDestination(destination: Any?, viaDestinations: List<T>?)
}
