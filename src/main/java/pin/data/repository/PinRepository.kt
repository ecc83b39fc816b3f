/*
 * Turns plain arguments into request DTOs, forwards them to the injected PinApi, and maps most
 * replies into pinmodel types through the to... extension functions, while several calls return
 * the service's ResponseBody? unchanged. The keypad-based calls for create, verify and format
 * check each pack a session key and its key list into a KeypadInfoDto. No state is held besides
 * the service, and nothing is caught, so any exception thrown by a PinApi call reaches the caller.
 */
package pin.data.repository

import com.kakao.t.library.pin.data.model.remote.ChangePrilaZaBodyDto
import com.kakao.t.library.pin.data.model.remote.CreatePinDto
import com.kakao.t.library.pin.data.model.remote.KeypadInfoDto
import com.kakao.t.library.pin.data.model.remote.RequestUnlockPushBodyDto
import com.kakao.t.library.pin.data.model.remote.UpdatePinSettingDto
import com.kakao.t.library.pin.data.model.remote.VerifyBillingPrilaZaDto
import com.kakao.t.library.pin.data.model.remote.VerifyPinDto
import com.kakao.t.library.pin.data.model.remote.VerifyPinFormatDto
import com.kakao.t.library.pin.data.model.remote.toChangePrilaZaResponse
import com.kakao.t.library.pin.data.model.remote.toKeypad
import com.kakao.t.library.pin.data.model.remote.toPinInformation
import com.kakao.t.library.pin.data.model.remote.toPinStatusResponse
import com.kakao.t.library.pin.data.model.remote.toRequestUnlockPushResponse
import com.kakao.t.library.pin.data.model.remote.toVerifyPrilaZaResponse
import com.kakao.t.library.pin.data.model.remote.toVerifyPinResponse

import pinmodel.ChangePrilaZaResponse as ChangeFamilyPinResponse
import pinmodel.PrilaZaVerification as FamilyPinVerification
import pinmodel.KeypadInfo
import pinmodel.PinInformation
import pinmodel.PinStatus2
import pinmodel.UnlockPushInfo
import pinmodel.VerifyPinResponse

import okhttp3.ResponseBody

import pin.api.PinApi

class PinRepository(private val pinService: PinApi) {
    suspend fun createPin(
        sessionKey: String,
        keys: List<String>,
        confirmSessionKey: String,
        confirmKeys: List<String>,
        identityKey: String? = null,
    ): ResponseBody? {
        // Entry and confirmation each get their own KeypadInfoDto, and identityKey is passed
        // through even when it is null.
        val param = CreatePinDto(KeypadInfoDto(sessionKey, keys), KeypadInfoDto(confirmSessionKey, confirmKeys), identityKey)
        return pinService.createPin(param)
    }

    suspend fun deletePin(): ResponseBody? = pinService.deletePin()

    suspend fun deleteLegacyPin(): ResponseBody? = pinService.deleteLegacyPin()

    suspend fun keypad(): KeypadInfo = pinService.keypad().toKeypad()

    /**
     * autoPayCardKey may be null and is forwarded as is, together with the payment method type.
     */
    suspend fun pinStatus(
        paymentMethodType: String,
        autoPayCardKey: String?
    ): PinStatus2 = pinService.pinStatus(paymentMethodType, autoPayCardKey).toPinStatusResponse()

    suspend fun pinInformation(onlyIntegrated: Boolean = false): PinInformation {
        return pinService.pinInformation(onlyIntegrated).toPinInformation()
    }

    suspend fun verifyBillingPrilaZa(autoPayCardKey: String, pin: String): ResponseBody? =
        pinService.verifyBillingPrilaZa(VerifyBillingPrilaZaDto(autoPayCardKey, pin))

    /**
     * Unlike verifyBillingPrilaZa, the id and PIN go to the service as separate arguments rather
     * than in a body DTO.
     */
    suspend fun verifyPrilaZa(familyId: String, pin: String): FamilyPinVerification =
        pinService.verifyPrilaZa(familyId, pin).toVerifyPrilaZaResponse()

    /**
     * easyPay travels in the same VerifyPinDto as the keypad input, and the reply is mapped to
     * VerifyPinResponse.
     */
    suspend fun verifyPin(sessionKey: String, keys: List<String>, easyPay: Boolean): VerifyPinResponse {
        val param = VerifyPinDto(KeypadInfoDto(sessionKey, keys), easyPay)
        return pinService.verifyPin(param).toVerifyPinResponse()
    }

    suspend fun verifyPinFormat(sessionKey: String, keys: List<String>): ResponseBody? {
        val param = VerifyPinFormatDto(KeypadInfoDto(sessionKey, keys))
        return pinService.verifyPinFormat(param)
    }

    /**
     * Wraps the single easyPay flag in UpdatePinSettingDto and returns the body without mapping
     * it.
     */
    suspend fun updatePinSetting(easyPay: Boolean): ResponseBody? = pinService.updatePinSetting(UpdatePinSettingDto(easyPay))

    suspend fun changePrilaZa(
        familyId: String,
        oldPin: String?,
        hashId: String?,
        pin: String
    ): ChangeFamilyPinResponse {
        // Without an old PIN a hash id is required.
        if (oldPin == null) hashId!!
        // If oldPin and hashId are both null, the check above throws NullPointerException before
        // any request is sent. Otherwise the values that are given, nulls included, go into the
        // body.
        val body = ChangePrilaZaBodyDto(oldPin, hashId, pin)
        return pinService.changePrilaZa(familyId, body).toChangePrilaZaResponse()
    }

    suspend fun keypadImage(sessionKey: String): ResponseBody? =
        pinService.keypadImage(sessionKey)

    suspend fun requestUnlockPush(autoPayCardKey: String): UnlockPushInfo =
        pinService.requestUnlockPush(RequestUnlockPushBodyDto(autoPayCardKey))
            .toRequestUnlockPushResponse()
}
