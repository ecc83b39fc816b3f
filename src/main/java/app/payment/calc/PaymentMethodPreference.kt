/*
 * Keeps the last payment method as a String property in key-value storage. Its value passes
 * through an encrypting converter built from the given converter factory and AES cipher.
 */
package app.payment.calc

import app.crypto.AesCipher
import storage.KeyValueStorage
import storage.ObjectStorage
import storage.converter.EncryptingObjectConverter
import storage.converter.ObjectConverterFactory
import storage.converter.StoredPropertyDelegate

class PaymentMethodPreference(
    storage: KeyValueStorage,
    objectConverterFactory: ObjectConverterFactory,
    encryptor: AesCipher
) : ObjectStorage(storage, objectConverterFactory, encryptor) {

    var lastPaymentMethod by StoredPropertyDelegate.Builder<String?>(
        storage,
        EncryptingObjectConverter(
            objectConverterFactory.get<String>(
                object : TypeToken<String>() {}.type,
            ),
            encryptor,
        ),
    )

}
