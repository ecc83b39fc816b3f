package app.blackbox2

import android.Manifest
import android.content.Context
import app.torravan.ApiContainer
import app.camera.recorder.RecorderFormatProvider
import app.capture.factory.CaptureSessionFactory
import app.drive.model.RecordingStatus
import app.lab2.AppSettings
import app.page.Result2
import blackbox.RecorderError
import blackbox.RecorderListener
import blackbox.RecorderState
import blackbox2.BlackBoxRecorder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import media.recorder.RecordOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 블랙박스 녹화를 담당하는 관리자 클래스입니다.
 */
class BlackBoxManager : KoinComponent {
    private val context by inject<Context>()
    private val recorderConfig by inject<ApiContainer>()

    private val supervisorJob = SupervisorJob()
    val coroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)
    private val tag = "BlackBox"

    /** 앱 데이터 디렉토리 */
    private val appDataDir = AppSettings.getInstance().appDataDir + "DortaLorSDK/"
    /** 블랙박스 녹화 파일 저장 디렉토리 */
    val blackBoxDir = "${appDataDir}BlackBox/"

    /** 블랙박스 녹화에 사용할 레코더 인스턴스 */
    private val recorder: BlackBoxRecorder = CaptureSessionFactory.create(context)

    /** 블랙박스 최대 파일 크기를 바이트 단위로 반환 */
    val convertBlackBoxMaxFileSize: (Int) -> Long =  { mode ->
        when (mode) {
            // 1073741824 bytes is 1 GiB, so mode 0 gives 1 GiB, mode 1 gives 2 GiB and mode 2
            // gives 4 GiB. Any mode outside 0 to 3 falls back to 1 GiB.
            0 -> 1073741824L
            1 -> 1073741824L * 2
            2 -> 1073741824L * 4
            // Mode 3 returns -1, not a byte count, so callers must check for it before using the
            // value as a size.
            3 -> -1L
            else -> 1073741824L
        }
    }

    /** 내부 블랙박스 상태 flow */
    private val _blackboxState = MutableSharedFlow<RecordingStatus>()
    /** 블랙박스 상태 flow (외부 관찰용) */
    val blackboxState = _blackboxState.asSharedFlow()

    /**
     * The listener is attached before initialize() so that state changes reported during
     * initialization still reach the flow.
     */
    init {
        observeRecorderState()
        recorder.initialize()
    }

    /** 레코더 상태 변화를 감지하여 코루틴 스코프에서 flow로 emit */
    private fun observeRecorderState() {
        recorder.addStateListener(object : RecorderListener {
            /** 녹화 상태가 변경됐을 때 호출 */
            override fun onState(state: RecorderState) {
                // Each callback emits in its own coroutine. The flow has no replay, so states
                // emitted while nobody collects are not kept.
                coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    _blackboxState.emit(convertBlackBoxUIState(state.name))
                }
            }

            /** 녹화 중 에러가 발생했을 때 호출 */
            override fun onError(error: RecorderError) {
                coroutineScope.launch {
                    _blackboxState.emit(convertBlackBoxUIState(error.name))
                }
            }
        })
    }

    /** 블랙박스 카메라 권한 확인 */
    suspend fun checkBlackBoxCameraPermission(): Boolean {
        // Any exception other than cancellation thrown by the permission request is reported as false.
        return try {
            val isSuccessCameraPermission =
                recorderConfig.appInfoApi.requestPermissions(mutableSetOf(Manifest.permission.CAMERA))
            return when (isSuccessCameraPermission) {
                is Result2.Error, is Result2.PermissionDenied, null -> false
                Result2.Success -> true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    /** 녹화 상태 문자열을 [RecordingStatus]로 변환 */
    fun convertBlackBoxUIState(name: String): RecordingStatus {
        // States and errors share this conversion by enum name. Any name that matches no
        // RecordingStatus constant becomes KNOWN_STATE.
        return try {
            RecordingStatus.valueOf(name)
        } catch (e: IllegalArgumentException) {
            RecordingStatus.KNOWN_STATE
        }
    }

    // 디바이스에서 지원하는 포맷 리스트 가져오는 함수
    fun getSupportRecorderFormatList() =
        RecorderFormatProvider.supportedRecorderFormats(context)

    /** 블랙박스 녹화 시작 */
    fun startRecording(option: RecordOption) {
        // The option must be set before startRecord() so that this recording uses it.
        recorder.blackBoxOption = option
        recorder.startRecord()
    }

    /** 블랙박스 녹화 종료 */
    fun stopRecording() {
        recorder.stopRecord()
    }

    /** 블랙박스 녹화 재시작 */
    fun reRecording() {
        // No new option is applied here. The restart uses whatever the recorder already holds.
        recorder.stopRecord()
        recorder.startRecord()
    }

    fun release() {
        supervisorJob.cancel()
        recorder.release()
    }
}
