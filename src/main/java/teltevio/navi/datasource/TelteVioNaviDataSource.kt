/*
 * Holds the navigation state that TelteVio reads, and builds AppState snapshots from it. Each
 * snapshot combines the guide phase, the tracked screen, the position, the fuel type, the
 * destination and via points, drKey and the drive option. setDestination stores the destination,
 * but changing trackingDisplay to any screen other than the detail or driving screens clears it.
 * The drive view state is a StateFlow that listenDriveViewState exposes. setPublicKeyCipher builds
 * an RSA encryption cipher, and getPublicKeyCipher returns null until then.
 */
package teltevio.navi.datasource

import android.util.Base64
import app.config.server.KatecPoint
import app.drive.usecase.GetGuideStateUseCase
import app.guide.model.NavigationPhase
import app.map.model3.MapDisplayMode
import app.map.model3.PointerSource
import app.map.model3.RichLocation
import app.map.model3.RouteMode
import app.navi.setting.FuelTypeProvider
import app.navi.setting.SetSoundVolume
import app.navigation3.PageKey
import app.route2.NppPoi
import com.brisavik.navi.lib.teltevio.domain.model.navi.AppState
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TelteVioNaviDataSource(
    private val npGetGuideStateUseCase: GetGuideStateUseCase,
    private val getFuelTypeUseCase: FuelTypeProvider,
    private val setSoundVolumeUseCase: SetSoundVolume,
) {
    private var destination: RichLocation? = null

    private var viaDestinations: Array<RichLocation>? = null

    /**
     * Starts as UNKNOWN. As a StateFlow, it does not emit again when the same value is set twice.
     */
    private val driveViewState = MutableStateFlow(PointerSource.UNKNOWN)

    private var drKey: String? = null

    private var publicKeyCipher: Cipher? = null

    /**
     * Order matters. A destination set while on DEST_DETAIL survives a later switch to
     * DRIVING_VIEW, but a switch to HOME clears it, and getAppState then sends null.
     */
    var trackingDisplay: PageKey = PageKey.ETC
        set(value) {
            // Destination data is only kept for the detail and driving screens
            if (value != PageKey.DEST_DETAIL && value != PageKey.DRIVING_VIEW && value != PageKey.HERE_DETAIL) {
                destination = null
                viaDestinations = null
            }
            field = value
        }

    var driveOption: MapDisplayMode = MapDisplayMode.NORMAL

    /**
     * Only an NppPoi is converted; any other value, including null, gives null.
     */
    private fun toDestination(model: Any?): RichLocation? = when (model) {
        is NppPoi -> RichLocation(model)
        else -> null
    }

    private fun createDestination(model: Any?): RichLocation? = when (model) {
        is NppPoi -> RichLocation(model)
        else -> null
    }


    /**
     * A null or empty list gives null. Entries that are not NppPoi are dropped, so [poi, "x"]
     * gives an array of one, and a list with no NppPoi gives an empty array, not null.
     */
    private fun <T> createViaDestinations(list: List<T>?): Array<RichLocation>? = if (list.isNullOrEmpty()) {
        null
    } else {
        list.mapNotNull { createDestination(it) }.toTypedArray()
    }

    /**
     * The fuel type and guide mode are read fresh on each call, and the arguments follow the
     * positional order of AppState's constructor.
     */
    fun getAppState(point: KatecPoint): AppState {
        val fuelType = getFuelTypeUseCase()
        val guideMode = this.guideMode
        // HOME is reported as ETC
        val displayKey = if (trackingDisplay == PageKey.HOME) PageKey.ETC else trackingDisplay
        return AppState(
            guideMode.value,
            displayKey.value,
            point.x,
            point.y,
            fuelType.value,
            destination,
            viaDestinations,
            drKey,
            driveOption.value
        )
    }

    /**
     * Recomputed from the use case on every read. Any phase other than Route or Safety maps to
     * NOT_DRIVE.
     */
    val guideMode: RouteMode
        get() = when (npGetGuideStateUseCase()) {
            NavigationPhase.Route -> RouteMode.ROUTE
            NavigationPhase.Safety -> RouteMode.SAFE
            else -> RouteMode.NOT_DRIVE
        }

    fun getDriveViewState(): PointerSource = driveViewState.value

    fun getPublicKeyCipher(): Cipher? = publicKeyCipher

    fun listenDriveViewState(): Flow<PointerSource> = driveViewState.asStateFlow()

    fun <T> setDestination(destination: Any?, viaList: List<T>?) {
        this.destination = toDestination(destination)
        this.viaDestinations = createViaDestinations(viaList)
    }

    fun setDrKey(drKey: String?) {
        this.drKey = drKey
    }

    fun setDriveViewState(state: PointerSource) {
        driveViewState.value = state
    }

    fun setNaviVolume(newVolume: Float) {
        setSoundVolumeUseCase(newVolume)
    }

    /**
     * The key is Base64-decoded and parsed as X.509 RSA. If decoding or parsing throws,
     * publicKeyCipher keeps its previous value, because it is assigned last.
     */
    fun setPublicKeyCipher(publicKey: String?) {
        val binaryKey = Base64.decode(publicKey, Base64.DEFAULT)
        val publicKeyObject = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(binaryKey))
        publicKeyCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").also {
            it.init(Cipher.ENCRYPT_MODE, publicKeyObject)
        }
    }
}
