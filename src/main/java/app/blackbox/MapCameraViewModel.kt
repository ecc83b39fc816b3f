/*
 * Publishes the map camera mode as a StateFlow and toggles it between Anchor.Top and Anchor.Bird.
 * The first Filled state takes its mode from the setting manager at construction. Each toggle
 * reads and writes the repository's mode and starts a settings upload without waiting for it. It
 * then sends a click event picked by the type last passed to setType and copies the new mode into
 * the state. Until setType is called the type is Type.None, so no click event is sent.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.cruise.DriveGuideLogger
import app.lab.Anchor
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.NaviSettingManager
import app.navigation.state.ModeState
import app.drive.model.DriveUIModel.Type2 as Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapCameraViewModel(
    private val viewModelScope: CoroutineScope,
    private val npSettingBridge: NaviSettingManager,
    private val naviSettingRepository: NaviSettingRepository,
    private val uploadUserSettingsUseCase: UserEnvUpdater,
) : GuideBaseViewModel(), KoinComponent {
    /**
     * Starts Empty, but init replaces it with Filled, so updateState's transform normally runs.
     */
    private val mutableState = MutableStateFlow<ModeState>(ModeState.Empty)
    fun getData(): StateFlow<ModeState> = mutableState.asStateFlow()

    /**
     * Decides which click event changeMapCameraMode sends; only setType changes it.
     */
    private var currentType: Type = Type.None

    init {
        mutableState.update {
            ModeState.Filled(
                mode = npSettingBridge.mapCameraMode,
            )
        }
    }

    /**
     * Resolved lazily through Koin on first access, so resolution happens only when a click event
     * is first sent.
     */
    private val clickEventSender: DriveGuideLogger by inject()

    @JvmName("getClickEventSenderFn")
    private fun getClickEventSender() = clickEventSender
    override fun setOrientation(isPortrait: Boolean) {
    }

    override fun setType(type : Type) {
        this.currentType = type
    }

    /**
     * Runs transform only on a Filled state; an Empty state is returned unchanged and the
     * transform is skipped.
     */
    private fun updateState(transform: (ModeState.Filled) -> ModeState.Filled) {
        mutableState.update {
            when (it) {
                is ModeState.Empty -> it
                is ModeState.Filled -> transform(it)
            }
        }
    }

    /**
     * The upload runs in the background and any exception is swallowed, so the mode change stands
     * whether the upload succeeds or fails.
     */
    private fun uploadSettings() {
        viewModelScope.launch {
            try {
                uploadUserSettingsUseCase().await()
            } catch (e: Exception) {
                // upload failures are ignored
            }
        }
    }

    fun changeMapCameraMode() {
        val cameraMode = naviSettingRepository.mapCameraMode
        // Top becomes Bird; any other value becomes Top, so Bird goes to Top.
        val changeMode = if (cameraMode == Anchor.Top) Anchor.Bird else Anchor.Top
        naviSettingRepository.mapCameraMode = changeMode
        uploadSettings()
        when (currentType) {
            is Type.Drive -> {
                getClickEventSender().sendClickEvent(
                    DirectionIngEvent.DirectionIngMapMode(
                        isTopView = changeMode == Anchor.Top,
                    )
                )
            }
            is Type.Safety -> {
                getClickEventSender().sendClickEvent(
                    CruiseIngAction.CruiseIngMapMode(isTopView = changeMode == Anchor.Top)
                )
            }
            else -> {}
        }
        updateState { currentState ->
            currentState.copy(
                mode = changeMode
            )
        }
    }
}
