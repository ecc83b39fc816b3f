package device

/**
 * Encrypts and decrypts the stored auth token fields (AuthTokenSerializer.encryptor); a null field
 * stays null.
 */
interface Encryptor {
    fun encrypt(source: String?): String?
    fun decrypt(source: String?): String?
}
