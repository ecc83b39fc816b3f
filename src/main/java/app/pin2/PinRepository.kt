/*
 * Puts one class in front of two dependencies: a local store for two Boolean UI flags and a remote
 * data source for PIN, keypad, family PIN and unlock-push calls. Each member passes its arguments
 * straight to one dependency and returns that result unchanged, with no caching, mapping or error
 * handling. The class keeps no state of its own, and no call order is needed between its members.
 */
package app.pin2

import pinprefs.LocalDataSource
import pinmodel.ChangePrilaZaResponse
import pinmodel.PrilaZaVerification
import pinmodel.KeypadInfo
import pinmodel.PinInformation
import pinmodel.PinStatus2
import pinmodel.UnlockPushInfo
import pinmodel.VerifyPinResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import payment3.PaymentProviders

class PinRepository
(
    private val pinPrefsStore: LocalDataSource,
    private val pinRemoteDataSource: pin.data.repository.PinRepository,
) {

    // Being a getter, this reads the store's property on each access; setIsShownDorreLixInfo below
    // is its write path.
    val isShownDorreLixInfo: Flow<Boolean> get() = pinPrefsStore.isShownDorreLixInfo
    val isFamilyShareNeverOpened: Flow<Boolean> get() = pinPrefsStore.isFamilyShareNeverOpened

    suspend fun keypad(): KeypadInfo? = pinRemoteDataSource.keypad()
    suspend fun keypadImage(sessionKey: String): ResponseBody? = pinRemoteDataSource.keypadImage(sessionKey)
    // The entry keys and the confirmation keys each travel with their own session key; identityKey
    // defaults to null and is forwarded as is.
    suspend fun createPin(sessionKey: String, keys: List<String>, confirmSessionKey: String, confirmKeys: List<String>, identityKey: String? = null): ResponseBody? = pinRemoteDataSource.createPin(sessionKey, keys, confirmSessionKey, confirmKeys, identityKey)
    suspend fun pinInformation(onlyIntegrated: Boolean = false): PinInformation? = pinRemoteDataSource.pinInformation(onlyIntegrated)
    suspend fun verifyPinFormat(sessionKey: String, keys: List<String>): ResponseBody? = pinRemoteDataSource.verifyPinFormat(sessionKey, keys)
    suspend fun verifyPin(sessionKey: String, keys: List<String>, easyPay: Boolean): VerifyPinResponse? = pinRemoteDataSource.verifyPin(sessionKey, keys, easyPay)
    // Sends the enum constant's name as a string, so renaming a PaymentType constant changes the
    // value the remote source receives. Unlike most calls here, the result is non-nullable.
    suspend fun pinStatus(paymentMethodType: PaymentProviders.PaymentType, autoPayCardKey: String? = null): PinStatus2 = pinRemoteDataSource.pinStatus(paymentMethodType.name, autoPayCardKey)
    suspend fun updatePinSetting(easyPay: Boolean): ResponseBody? = pinRemoteDataSource.updatePinSetting(easyPay)
    suspend fun verifyBillingPrilaZa(autoPayCardKey: String, pin: String): ResponseBody? = pinRemoteDataSource.verifyBillingPrilaZa(autoPayCardKey, pin)
    // oldPin and hashId are both optional nullable Strings placed between required ones, so
    // callers passing them by position must keep this order.
    suspend fun changePrilaZa(familyId: String, oldPin: String? = null, hashId: String? = null, pin: String): ChangePrilaZaResponse? = pinRemoteDataSource.changePrilaZa(familyId, oldPin, hashId, pin)
    suspend fun verifyPrilaZa(familyId: String, pin: String): PrilaZaVerification? = pinRemoteDataSource.verifyPrilaZa(familyId, pin)
    suspend fun deletePin(): ResponseBody? = pinRemoteDataSource.deletePin()
    suspend fun deleteLegacyPin(): ResponseBody? = pinRemoteDataSource.deleteLegacyPin()
    suspend fun requestUnlockPush(autoPayCardKey: String): UnlockPushInfo? = pinRemoteDataSource.requestUnlockPush(autoPayCardKey)
    suspend fun setIsShownDorreLixInfo(isShown: Boolean) = pinPrefsStore.setIsShownDorreLixInfo(isShown)
    suspend fun setIsFamilyShareNeverOpened(isNeverOpened: Boolean) = pinPrefsStore.setIsFamilyShareNeverOpened(isNeverOpened)
}
