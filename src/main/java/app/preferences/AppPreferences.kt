/*
 * Keeps app settings as delegated properties built on the storage, converter factory and encryptor
 * inherited from ObjectStorage. Simple values use storedValue or nullableString with a default,
 * while objects use a converter that the factory picks from a TypeToken's generic type. The user,
 * verified phone number, last payment method and last device info wrap that converter in
 * EncryptingObjectConverter, so their serialized form passes through the encryptor. The same
 * instance serves as SessionStore, RoamingStore and LoginStore.
 */
package app.preferences

import com.kakao.t.data.api.model.Product
import storage.converter.EncryptingObjectConverter
import storage.converter.ObjectConverterFactory
import storage.converter.StoredPropertyDelegate
import app.crypto.AesCipher
import device.DeviceInfo
import login.LoginStore
import app.lab.PhoneNumber
import roaming.RoamingStore
import app.prefs3.SessionStore
import storage.KeyValueStorage
import storage.ObjectStorage
import app.car2.User

/**
 * 앱 설정 값을 [ObjectStorage]에 보관한다.
 * 사용자, 인증된 전화번호, 결제 수단, 기기 정보는 암호화해 저장한다.
 */
class AppPreferences(
    storage: KeyValueStorage,
    objectConverterFactory: ObjectConverterFactory,
    encryptor: AesCipher
) : ObjectStorage(storage, objectConverterFactory, encryptor), SessionStore, RoamingStore, LoginStore {

    override var user: User? by StoredPropertyDelegate.Optional<User>(
        this.storage,
        EncryptingObjectConverter(this.objectConverterFactory.get(UserTypeToken().type), this.encryptor)
    )

    @Deprecated(message = "Use verifiedPhoneNumber instead", replaceWith = ReplaceWith("verifiedPhoneNumber"))
    var simSlot: Int by storedValue(0)
    override var verifiedPhoneNumber: PhoneNumber? by StoredPropertyDelegate.Optional<PhoneNumber>(
        this.storage,
        EncryptingObjectConverter(this.objectConverterFactory.get(VerifiedPhoneTypeToken().type), this.encryptor)
    )
    var lastSelectedProduct: String? by nullableString()
    var lastVehicle: String? by nullableString()
    /**
     * Unlike lastSelectedProduct and lastVehicle, this string goes through the encrypting
     * converter instead of nullableString.
     */
    var lastPaymentMethod: String? by StoredPropertyDelegate.Optional<String>(
        this.storage,
        EncryptingObjectConverter(this.objectConverterFactory.get(StringTypeToken().type), this.encryptor)
    )
    var preventPromotionEvent: String? by nullableString()
    /**
     * The badge map is not encrypted, and emptyMap() is passed to the delegate as its default.
     */
    var showProductNewBadgeMap: Map<String, Boolean> by StoredPropertyDelegate<Map<String, Boolean>>(
        this.storage,
        emptyMap(),
        this.objectConverterFactory.get(ShowProductNewBadgeMapTypeToken().type)
    )
    var lastNoticeId: Long by storedValue(-1L)
    var lastLaunchedVersionCode: Int by storedValue(-1)
    var isOldTaxiDbMigrated: Boolean by storedValue(false)
    var products: List<Product> by StoredPropertyDelegate<List<Product>>(
        this.storage,
        emptyList(),
        this.objectConverterFactory.get(ProductListTypeToken().type)
    )

    override var lastTokenSentTime: Long by storedValue(-1L)
    override var lastVehicleDriver: String? by nullableString()
    override var lastVehicleNavi: String? by nullableString()
    override var lastVehicleParking: String? by nullableString()
    override var lastVehicleMyCar: String? by nullableString()
    override var lastRegisteredVehicleId: String? by nullableString()
    var lastDeviceInfo: DeviceInfo? by StoredPropertyDelegate.Optional<DeviceInfo>(
        this.storage,
        EncryptingObjectConverter(this.objectConverterFactory.get(DeviceInfoTypeToken().type), this.encryptor)
    )

    var promotionUrl: String? by nullableString()
    /**
     * The default is "kr", and unlike roamingCountries below this value is delegated to storage.
     */
    override var lastNetworkCountryIso: String by storedValue("kr")
    /**
     * This list is a plain field, not a delegate, so it lives only in this object and starts empty
     * for each new instance.
     */
    override var roamingCountries: List<String> = emptyList()

    override var testPinnedCountry: String? by nullableString()
    var useSeasonalSplash: Boolean by storedValue(false)
    var showBikeBanner: Boolean by storedValue(true)

    override var isLoggedIn: Boolean by storedValue(false)

    /**
     * Each token subclasses ObjectStorage.TypeToken with a concrete argument. Its type then keeps
     * the full generic type, such as List<Product> or Map<String, Boolean>, which erasure would
     * otherwise drop before the converter factory sees it.
     */
    class UserTypeToken : ObjectStorage.TypeToken<User>()
    class VerifiedPhoneTypeToken : ObjectStorage.TypeToken<PhoneNumber>()
    class StringTypeToken : ObjectStorage.TypeToken<String>()
    class DeviceInfoTypeToken : ObjectStorage.TypeToken<DeviceInfo>()
    class ShowProductNewBadgeMapTypeToken : ObjectStorage.TypeToken<Map<String, Boolean>>()
    class ProductListTypeToken : ObjectStorage.TypeToken<List<Product>>()
}
