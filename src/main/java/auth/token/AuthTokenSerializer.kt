/*
 * Converts LocalAuthTokenDto to and from protobuf bytes for DataStore. When an Encryptor is set,
 * fields are encrypted on write and decrypted on read.
 */
package auth.token

import androidx.datastore.core.CorruptionException

import androidx.datastore.core.Serializer

import com.kakao.t.authsdk.data.model.LocalAuthTokenDto

import device.Encryptor

import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Serializes AuthToken object to proto. It is used in DataStore.
 */
object AuthTokenSerializer : Serializer<LocalAuthTokenDto> {
    @Suppress("TooGenericExceptionCaught")
    override suspend fun readFrom(input: InputStream): LocalAuthTokenDto {
        return try {
            (ProtoBuf.decodeFromByteArray(LocalAuthTokenDto.serializer(), input.readBytes())).let { localAuthTokenDto ->
                encryptor?.let { localAuthTokenDto.decryptToken(it) } ?: localAuthTokenDto
            }
        } catch (exception: SerializationException) {
            // Only decode failures become CorruptionException, which DataStore can pass to a
            // corruption handler. Other exceptions from reading or decryption propagate unchanged.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: LocalAuthTokenDto, output: OutputStream) {
        // Encryption happens before encoding, so the stored protobuf holds encrypted field values.
        // With no encryptor, the DTO is written as it is.
        val targetTokenDto = encryptor?.let { t.encryptToken(it) } ?: t
        withContext(Dispatchers.IO) {
            output.write(ProtoBuf.encodeToByteArray(LocalAuthTokenDto.serializer(), targetTokenDto))
        }
    }

    /**
     * DataStore returns this value when the file does not exist yet.
     */
    override val defaultValue: LocalAuthTokenDto = LocalAuthTokenDto()

    /**
     * Set this before the first read or write. Changing it later makes reads and writes disagree
     * about whether the stored fields are encrypted.
     */
    var encryptor: Encryptor? = null
}
