/*
 * Drives a dashcam-style recorder from navigation state and exposes its state to the UI. Startup
 * waits for a default drive type from setType, checks the setting and camera permission, then
 * builds the toggle state and may start recording. Recorder states come back through
 * handleRecordingState, which restarts on file limits and marks the toggle inactive on errors.
 * Start and stop go through guards on blackBoxState, so repeated calls do nothing unless the
 * status allows them. Output files are named from a timestamp plus the start and goal names that
 * resolveLocation fills in.
 */
package app.blackbox

import app.common3.NaviEngine
import app.blackbox2.BlackBoxManager
import app.drive.model.DriveUIModel.Type2
import app.drive.model.RecordingStatus
import app.drive.model.isDefault
import app.drive.model.isSafety
import app.navi.route.CoordinateConverter
import app.navi.route.ReverseGeocoder
import app.navi.settings2.AppSettings
import app.navi.settings4.NaviSettingManager
import app.navigation.state.ToggleState
import app.navigation.state.ToggleState.ActiveToggleState
import app.navigation.state.ToggleState.InactiveToggleState
import media.recorder.RecordOption
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.CoroutineScope

class BlackBoxViewModel(
    private val viewModelScope: CoroutineScope,
    private val settingBridge: NaviSettingManager,
    private val sdkRepository: NaviEngine,

    ) : GuideBaseViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access.
     */
    private val settings: AppSettings by inject()

    /**
     * Each view model owns its own recorder, and only onCleared releases it.
     */
    private val recorder: BlackBoxManager = BlackBoxManager()

    /**
     * Stays null until setType is called; startup suspends until a default type arrives here.
     */
    private val blackBoxTypeState = MutableStateFlow<Type2?>(null)

    private val dataState = MutableStateFlow<ToggleState>(InactiveToggleState)
    val data = dataState.asStateFlow()

    /**
     * Holds only INIT, START, STOP and the error statuses; limit-reached statuses trigger a
     * restart and are never stored.
     */
    private val blackBoxStateFlow = MutableStateFlow<RecordingStatus>(RecordingStatus.INIT_RECORDING)
    val blackBoxState = blackBoxStateFlow.asStateFlow()

    /**
     * Has no replay or buffer, so events emitted while nothing is collecting are dropped.
     */
    private val blackBoxEventFlow = MutableSharedFlow<Event>()
    val blackBoxEvent = blackBoxEventFlow.asSharedFlow()

    /**
     * Both names stay empty until startRecording resolves them, so later restarts reuse the first
     * trip's names.
     */
    var goalName: String = ""
    var startName: String = ""
    var isShowRestartToast = true
    /**
     * Stored as a lambda so the safety check reads the drive type when names are resolved, not
     * when prepared.
     */
    private var isSafetyDrive: () -> Boolean = { false }

    val blackBoxUseAudio: Boolean
        get() = settingBridge.blackBoxAudio

    init {
        // Every recorder status, including ones handleRecordingState ignores, is also forwarded as
        // a toast event.
        viewModelScope.launch {
            recorder.blackboxState
                .onEach { state ->
                    handleRecordingState(state)
                    blackBoxEventFlow.emit(Event.ShowToast(state))
                }.launchIn(this)
        }
        viewModelScope.launch {
            val useBlackBox = settingBridge.useBlackBox
            // Suspends until setType supplies a default type; because a StateFlow never completes,
            // type is non-null afterwards.
            val type = blackBoxTypeState.firstOrNull { it != null && it.isDefault() }

            if (!useBlackBox) {
                dataState.value = InactiveToggleState
                return@launch
            }
            // 카메라 퍼미션 체크
            if (!recorder.checkBlackBoxCameraPermission()) {
                // Turns the persisted setting off so a missing permission also disables the
                // feature in settings.
                settings.blackbox = false
                dataState.value = InactiveToggleState
                return@launch
            }
            val name = sdkRepository.trip?.goal?.location?.name ?: ""
            prepareBlackbox(name) {
                blackBoxTypeState.value?.isSafety() ?: false
            }
            // Builds the toggle state before the directory is created and before the on/active
            // check that follows.
            dataState.value = type.toUiState()
            createBlackBoxDir()
            if (data.value.isOn && data.value.isActive) {
                startRecording()
            }
        }
    }

    private fun createBlackBoxDir() {
        var blackBoxDir = File(recorder.blackBoxDir)
        // mkdir creates only the last path level and does nothing if the parent is missing.
        if (!blackBoxDir.isDirectory) blackBoxDir.mkdir()

        // Names are appended directly to blackBoxDir, just as buildFilePath does.
        blackBoxDir = File(recorder.blackBoxDir + ".nomedia")
        if (!blackBoxDir.exists()) try {
            blackBoxDir.createNewFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    override fun setType(type: Type2) {
        blackBoxTypeState.value = type
    }

    override fun setOrientation(isPortrait: Boolean) {

    }

    private fun Type2?.toUiState(): ToggleState = when (this) {
        null -> InactiveToggleState
        else -> ActiveToggleState(settingBridge.useBlackBox, settingBridge.blackboxOn)
    }

    /**
     * Yields blackBoxDir + yyyyMMdd_HHmmss + "_" + start + "_" + goal + ".mp4"; each name is cut
     * to 30 characters, so a 45-character start name keeps only its first 30 and a 12-character
     * one is kept whole.
     */
    private fun buildFilePath(goalName: String, startName: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return recorder.blackBoxDir +
                simpleDateFormat.format(Date()) +
                "_" + (if (startName.length > 30) startName.substring(0, 30) else startName) +
                "_" + (if (goalName.length > 30) goalName.substring(0, 30) else goalName) +
                ".mp4"
    }

    private fun buildRecorderConfig(filePath: String): RecordOption {
        //불랙박스 옵션
        val recorderFormat =
            recorder.getSupportRecorderFormatList()[settingBridge.blackBoxQualityIndex]

        return RecordOption.DEFAULT.copy(
            recorderFormat = recorderFormat,
            useAudioRecord = settingBridge.blackBoxAudio,
            saveFilePath = filePath,
            maxDirectorySize = recorder.convertBlackBoxMaxFileSize(settingBridge.blackBoxFolderMaxSizeIndex)
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private suspend fun resolveLocation() {
        // An empty geocoder result falls back to the fixed start label.
        startName = CoordinateConverter.recentGpsPoint.let {
            ReverseGeocoder.getFromLocation(it).takeIf { value -> value.isNotEmpty() }
        } ?: "출발지"
        // The fixed safety-drive label replaces the goal for safety drives and whenever no goal
        // name was given.
        goalName = if (isSafetyDrive() || goalName.isEmpty()) "안전운행" else goalName
    }

    fun prepareBlackbox(goalName: String, isSafetyDrive: () -> Boolean) {
        this.isSafetyDrive = isSafetyDrive
        this.goalName = goalName
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun handleRecordingState(state: RecordingStatus) {
        viewModelScope.launch {
            when (state) {
                // A file that hits its duration or size limit is closed and a new one is started
                // through restartRecording.
                RecordingStatus.RECORD_FILE_MAX_DURATION_REACHED,
                RecordingStatus.RECORD_FILE_MAX_SIZE_REACHED -> restartRecording()

                RecordingStatus.INIT_RECORDING,
                RecordingStatus.START_RECORDING,
                RecordingStatus.STOP_RECORDING -> {
                    blackBoxStateFlow.value = state
                }

                RecordingStatus.AUDIO_PERMISSION_DENIED,
                RecordingStatus.VIDEO_PERMISSION_DENIED,
                RecordingStatus.PERMISSION_DENIED,

                RecordingStatus.AUDIO_SOURCE_PREPARE_ERROR,
                RecordingStatus.VIDEO_SOURCE_PREPARE_ERROR,
                RecordingStatus.RECORDER_RECORDING_ERROR,
                RecordingStatus.RECORDER_PREPARE_ERROR,
                RecordingStatus.MINIMUM_STORAGE_POLICY_ERROR,
                RecordingStatus.KNOWN_FILE_POLICY_ERROR,
                RecordingStatus.KNOWN_STATE -> {
                    // Errors switch the toggle inactive, publish the error, then reset the status
                    // to INIT_RECORDING so the start guard accepts a later start.
                    setRecordingActive(false)
                    blackBoxStateFlow.value = state
                    blackBoxStateFlow.emit(RecordingStatus.INIT_RECORDING)
                }

                else -> {
                }
            }
        }
    }

    internal fun setRecordingActive(isActive: Boolean) {
        // Only an ActiveToggleState changes; an inactive toggle is returned unchanged.
        dataState.update { state ->
            when (state) {
                is InactiveToggleState -> state
                is ActiveToggleState -> state.copy(
                    isActive = isActive
                )
            }
        }
    }

    private fun startRecording() {
        viewModelScope.launch {
            // Names are resolved only on the first start, while startName is still empty.
            if (startName.isEmpty()) resolveLocation()
            // Starting is allowed only from STOP_RECORDING or INIT_RECORDING, so a call during
            // recording does nothing.
            if (blackBoxState.value != RecordingStatus.STOP_RECORDING && blackBoxState.value != RecordingStatus.INIT_RECORDING) return@launch
            val filePath = buildFilePath(goalName, startName)
            recorder.startRecording(buildRecorderConfig(filePath))
        }
    }

    private fun stopRecording() {
        viewModelScope.launch {
            // Does nothing unless recording; the status is set to STOP here rather than waiting
            // for the recorder to report it.
            if (blackBoxState.value != RecordingStatus.START_RECORDING) return@launch
            recorder.stopRecording()
            blackBoxStateFlow.value = RecordingStatus.STOP_RECORDING
            blackBoxEventFlow.emit(Event.ShowToast(blackBoxState.value))
        }
    }

    /**
     * Each half launches its own coroutine, and startRecording proceeds only once the status reads
     * STOP or INIT.
     */
    fun restartRecording() {
        stopRecording()
        startRecording()
    }

    sealed class Event {
        data class ShowToast(val state: RecordingStatus) : Event()
    }

    fun onCleared() {
        if (settingBridge.useBlackBox) {
            // Runs here, not in viewModelScope: the scope is already cancelled when the owner is cleared.
            if (blackBoxState.value == RecordingStatus.START_RECORDING) recorder.stopRecording()
            // The recorder is released only when the feature setting is on.
            recorder.release()
        }
    }

    fun pauseRecording() {
        val current = data.value
        // Stops without changing isActive, so the toggle still shows as active while paused.
        if (current.isOn && current.isActive) {
            stopRecording()
        }
    }

    fun toggleBlackBoxBtn() {
        dataState.update { state ->
            when (state) {
                is InactiveToggleState -> state
                is ActiveToggleState -> {
                    // The new active value is also written to settings.blackboxOn so it persists.
                    val active = !state.isActive
                    settings.blackboxOn = active
                    state.copy(isActive = active)
                }
            }
        }
        val current = data.value
        // An inactive toggle falls to stopRecording, which does nothing unless a recording is
        // running.
        if (current is ActiveToggleState && current.isActive) {
            startRecording()
        } else {
            stopRecording()
        }
    }

    fun updateBlackBoxUseAudio(isUse: Boolean) {
        // Writes only the persisted setting; blackBoxUseAudio reads settingBridge, and a running
        // recording keeps its audio option until the next start.
        settings.blackboxAudio = isUse
    }
}
