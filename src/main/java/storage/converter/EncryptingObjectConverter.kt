package storage.converter

import app.crypto.AesCipher

/**
 * Encrypts what the wrapped converter writes, and decrypts it before the wrapped converter reads it.
 */
class EncryptingObjectConverter<T>(
    private val converter: ObjectConverter<T>,
    private val encryptor: AesCipher
) : ObjectConverter<T> {

    override fun serialize(value: T): String =
        encryptor.encrypt(converter.serialize(value)) ?: throw IllegalStateException("encryption failed")

    override fun deserialize(value: String): T =
        converter.deserialize(encryptor.decrypt(value) ?: throw IllegalStateException("decryption failed"))
}
