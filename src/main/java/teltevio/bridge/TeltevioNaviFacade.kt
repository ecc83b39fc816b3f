/*
 * Exposes navigation use cases to the voice assistant side as one object with no state of its own:
 * getters re-run their use case on every access, and setters forward their argument, nulls
 * included, without checks. provideClientState builds a message body by fetching the app state at
 * the given point first, then the sound volume level and the public key cipher, and passing those
 * with gson to toMessageBody.
 */
package teltevio.bridge

import app.config.server.KatecPoint
import app.map.model3.PointerSource
import app.map.model3.RouteMode
import app.navi.setting.SoundVolumeLevel
import app.navigation3.PageKey
import com.google.gson.Gson
import com.kakao.i.message.DefaultBody
import navi.usecase.AppStateUseCase
import navi.usecase.GuideModeUseCase
import navi.usecase.IsDrivingUseCase
import navi.usecase.PublicKeyCipherUseCase
import navi.usecase.SetDestinationUseCase
import navi.usecase.SetDrKeyUseCase
import navi.usecase.SetDriveViewStateUseCase
import navi.usecase.SetNaviVolumeUseCase
import navi.usecase.SetPublicKeyCipherUseCase
import navi.usecase.SetTrackingDisplayUseCase
import navi.usecase.TrackingDisplayUseCase

internal class TeltevioNaviFacade constructor(
    private val getIsGuidingUseCase: IsDrivingUseCase,
    private val setPublicKeyCipherUseCase: SetPublicKeyCipherUseCase,
    private val getTrackingDisplayUseCase: TrackingDisplayUseCase,
    private val setTrackingDisplayUseCase: SetTrackingDisplayUseCase,
    private val setDrKeyUseCase: SetDrKeyUseCase,
    private val setLocationsUseCase: SetDestinationUseCase,
    private val getDrivingModeUseCase: GuideModeUseCase,
    private val setNaviVolumeUseCase: SetNaviVolumeUseCase,
    private val getAppStateUseCase: AppStateUseCase,
    private val getSoundVolumeUseCase: SoundVolumeLevel,
    private val getPublicKeyCipherUseCase: PublicKeyCipherUseCase,
    private val setDriveViewStateUseCase: SetDriveViewStateUseCase
) {
    fun getIsGuiding(): Boolean {
        return getIsGuidingUseCase.invoke()
    }

    /**
     * Re-evaluated on each read, like drivingMode below.
     */
    val trackingDisplay: PageKey
        get() = getTrackingDisplayUseCase.invoke()

    val drivingMode: RouteMode
        get() = getDrivingModeUseCase.invoke()

    fun setTrackingDisplay(trackingDisplay: PageKey) {
        setTrackingDisplayUseCase.invoke(trackingDisplay)
    }

    /**
     * A null key is forwarded as is; provideClientState reads the cipher through a different use
     * case.
     */
    fun setPublicKey(publicKey: String?) {
        setPublicKeyCipherUseCase.invoke(publicKey)
    }

    fun setDrKey(drKey: String?) {
        setDrKeyUseCase.invoke(drKey)
    }

    fun setDriveViewState(state: PointerSource) {
        setDriveViewStateUseCase.invoke(state)
    }

    /**
     * No range check here; the value reaches the use case unchanged.
     */
    fun setNaviVolume(volume: Float) {
        setNaviVolumeUseCase.invoke(volume)
    }

    /**
     * Both arguments default to null and T has no bound, so the use case receives whatever type
     * the caller passes.
     */
    fun <T> setLocation(destination: T? = null, viaDestinations: List<T>? = null) {
        setLocationsUseCase.invoke(destination, viaDestinations)
    }

    /******************************************************************************
     * 공통
     */
    fun provideClientState(gson: Gson,  point: KatecPoint): DefaultBody =
        getAppStateUseCase.invoke(point).toMessageBody(gson, getSoundVolumeUseCase.invoke(), getPublicKeyCipherUseCase.invoke())
}
