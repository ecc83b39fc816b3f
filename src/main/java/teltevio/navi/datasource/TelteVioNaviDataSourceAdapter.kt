/*
 * Forwards each DriveStateController member to a single TelteVioNaviDataSource, turning the data
 * source's getter and setter methods into properties.
 */
package teltevio.navi.datasource

import app.config.server.KatecPoint
import app.map.model3.MapDisplayMode
import app.map.model3.PointerSource
import app.map.model3.RouteMode
import app.navigation3.PageKey
import com.brisavik.navi.lib.teltevio.domain.model.navi.AppState
import javax.crypto.Cipher
import kotlinx.coroutines.flow.Flow
import navi.session.DriveStateController

/**
 * Exposes TelteVioNaviDataSource as a DriveStateController and keeps no state of its own. The data
 * source's rules, such as reporting HOME as ETC and clearing the destination, apply unchanged.
 */
class TelteVioNaviDataSourceAdapter(private val telteVioNaviDataSource: TelteVioNaviDataSource) : DriveStateController {
    override fun getAppState(point: KatecPoint): AppState = telteVioNaviDataSource.getAppState(point)

    override var driveOption: MapDisplayMode
        get() = telteVioNaviDataSource.driveOption
        set(driveOption) {
            telteVioNaviDataSource.driveOption = driveOption
        }

    /**
     * Setting this updates the data source's StateFlow, so collectors of listenDriveViewState see
     * the new value.
     */
    override var driveViewState: PointerSource
        get() = telteVioNaviDataSource.getDriveViewState()
        set(state) = telteVioNaviDataSource.setDriveViewState(state)

    override val guideMode: RouteMode
        get() = telteVioNaviDataSource.guideMode

    /**
     * Stays null until setPublicKeyCipher has succeeded at least once.
     */
    override val publicKeyCipher: Cipher? get() = telteVioNaviDataSource.getPublicKeyCipher()

    /**
     * Callers must set this before calling setDestination, because moving to a screen that is not
     * a detail or driving screen clears the destination.
     */
    override var trackingDisplay: PageKey
        get() = telteVioNaviDataSource.trackingDisplay
        set(trackingDisplay) {
            telteVioNaviDataSource.trackingDisplay = trackingDisplay
        }

    override fun listenDriveViewState(): Flow<PointerSource> = telteVioNaviDataSource.listenDriveViewState()

    /**
     * The type parameter is passed through unchanged; the data source drops entries that are not
     * NppPoi.
     */
    override fun <T> setDestination(destination: Any?, viaDestinations: List<T>?) {
        telteVioNaviDataSource.setDestination(destination, viaDestinations)
    }

    override fun setDrKey(drKey: String?) {
        telteVioNaviDataSource.setDrKey(drKey)
    }

    override fun setNaviVolume(volume: Float) {
        telteVioNaviDataSource.setNaviVolume(volume)
    }

    override fun setPublicKeyCipher(publicKey: String?) {
        telteVioNaviDataSource.setPublicKeyCipher(publicKey)
    }
}
