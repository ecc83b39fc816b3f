package com.brisavik.navi.home.ui.intro.auth.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.page.Result2
import com.kakao.t.authsdk.AuthSdk
import com.kakao.t.authsdk.data.model.DeviceInfoDto
import com.kakao.t.authsdk.data.model.OtpSignInDto
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The QR/PIN login of another device: the code read from its QR or typed as a PIN is checked
 * with the T sign-in SDK, the device's name is shown for confirmation, and the confirmed code
 * signs that device in. A pin code handed in at creation is checked at once.
 */
class PinLoginViewModel(
    initialPinCode: String?,
) : ViewModel() {

    sealed class PinLoginEvent {
        data class ConfirmPin(val name: String) : PinLoginEvent()
        data class RequestCameraPermission(val deferred: CompletableDeferred<Result2?>) : PinLoginEvent()
        data object PinConfirmError : PinLoginEvent()
        data object CameraPermissionDenied : PinLoginEvent()
        data object CloseScreen : PinLoginEvent()
    }

    data class PinCodeState(
        val pinCode: String = "",
        val isChecking: Boolean = false,
        val isError: Boolean = false,
    )

    private val mutablePinCodeState = MutableStateFlow(PinCodeState())
    val pinCodeState: StateFlow<PinCodeState> = mutablePinCodeState.asStateFlow()

    private val mutableCameraPermissionState = MutableStateFlow(false)
    val cameraPermissionState: StateFlow<Boolean> = mutableCameraPermissionState.asStateFlow()

    private val eventChannel = Channel<PinLoginEvent>(Channel.BUFFERED)
    val uiEvent: Flow<PinLoginEvent> = eventChannel.receiveAsFlow()

    /** The QR text being handled; the same QR is not checked again until it is cleared. */
    private var requestQrString: String? = null

    /** The checked code and its device, kept for the confirmation. */
    private var checkedCode: String? = null
    private var checkedDevice: DeviceInfoDto? = null

    init {
        if (!initialPinCode.isNullOrBlank()) {
            mutablePinCodeState.update { it.copy(pinCode = initialPinCode) }
            checkPinCode(initialPinCode)
        }
    }

    /** The camera screen is shown: ask for the camera permission (the activity answers the deferred). */
    fun onCameraViewCreate() {
        viewModelScope.launch {
            val deferred = CompletableDeferred<Result2?>()
            eventChannel.send(PinLoginEvent.RequestCameraPermission(deferred))
            val granted = deferred.await() == Result2.Success
            mutableCameraPermissionState.value = granted
            if (!granted) eventChannel.send(PinLoginEvent.CameraPermissionDenied)
        }
    }

    fun clearPinState() {
        mutablePinCodeState.value = PinCodeState()
    }

    fun clearRequestQrString() {
        requestQrString = null
    }

    /** A QR code was read: its text is the login code, checked once per QR. */
    fun authPinCodeCheckFromQRString(qrString: String) {
        val code = qrString.trim()
        if (code.isEmpty() || code == requestQrString || mutablePinCodeState.value.isChecking) return
        requestQrString = code
        checkPinCode(code)
    }

    fun onEditedPinCode(pinCode: String) {
        mutablePinCodeState.update { it.copy(pinCode = pinCode.filter(Char::isDigit), isError = false) }
    }

    fun onClickPinCodeCheck() {
        val state = mutablePinCodeState.value
        if (state.pinCode.isBlank() || state.isChecking) return
        checkPinCode(state.pinCode)
    }

    /** The user confirmed the device: sign it in with the checked code, then close. */
    fun onClickConfirmPin() {
        val code = checkedCode ?: return
        val device = checkedDevice ?: return
        viewModelScope.launch {
            mutablePinCodeState.update { it.copy(isChecking = true) }
            val result = runCatching {
                AuthSdk.signInWithOtp(OtpSignInDto(deviceId = device.deviceId, deviceName = device.deviceName, code = code))
            }
            mutablePinCodeState.update { it.copy(isChecking = false, isError = result.isFailure) }
            if (result.isSuccess) {
                eventChannel.send(PinLoginEvent.CloseScreen)
            } else {
                requestQrString = null
                eventChannel.send(PinLoginEvent.PinConfirmError)
            }
        }
    }

    private fun checkPinCode(code: String) {
        viewModelScope.launch {
            mutablePinCodeState.update { it.copy(isChecking = true, isError = false) }
            val result = runCatching { AuthSdk.getOtpDeviceInfo(code) }
            mutablePinCodeState.update { it.copy(isChecking = false, isError = result.isFailure) }
            result.onSuccess { device ->
                checkedCode = code
                checkedDevice = device
                eventChannel.send(PinLoginEvent.ConfirmPin(device.deviceName))
            }.onFailure {
                // The failed QR stays in requestQrString, so the camera does not check it again
                // frame after frame.
                eventChannel.send(PinLoginEvent.PinConfirmError)
            }
        }
    }
}
