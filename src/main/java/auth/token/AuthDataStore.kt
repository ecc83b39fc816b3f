/*
 * Exposes the token DataStore on Context, plus helpers that pass every token field through an
 * Encryptor in either direction.
 */
package auth.token

import android.content.Context

import androidx.datastore.dataStore

import com.kakao.t.authsdk.data.model.LocalAuthTokenDto

import androidx.datastore.core.DataStore

import device.Encryptor

/**
 * Property delegate backed by the file t_auth_sdk.pb. Every read and write goes through
 * AuthTokenSerializer, so its encryptor setting applies here.
 */
val Context.authDataStore: DataStore<LocalAuthTokenDto>
        by dataStore(fileName = "t_auth_sdk.pb", serializer = AuthTokenSerializer)

/**
 * Builds a new DTO instead of changing the receiver. encryptToken below mirrors it field for
 * field, so both must change together if fields are added.
 */
internal fun LocalAuthTokenDto.decryptToken(encryptor: Encryptor): LocalAuthTokenDto =
    LocalAuthTokenDto(
        encryptor.decrypt(accessToken),
        encryptor.decrypt(refreshToken),
        encryptor.decrypt(accessTokenExpiresAt),
        encryptor.decrypt(refreshTokenExpiresAt)
    )

internal fun LocalAuthTokenDto.encryptToken(encryptor: Encryptor): LocalAuthTokenDto =
    LocalAuthTokenDto(
        encryptor.encrypt(accessToken),
        encryptor.encrypt(refreshToken),
        encryptor.encrypt(accessTokenExpiresAt),
        encryptor.encrypt(refreshTokenExpiresAt)
    )
