/*
 * Builds the encrypted state message: toMessageBody gathers the fields and volumes into a map,
 * serializes it with Gson, encrypts its UTF-8 bytes chunk by chunk with the given cipher, and
 * wraps the Base64 strings in an AppStateBody under "encrypted".
 */
package com.brisavik.navi.lib.teltevio.domain.model.navi

import android.content.Context
import android.media.AudioManager
import android.util.Base64
import com.google.gson.Gson
import com.kakao.i.message.DefaultBody
import app.koin.KoinServiceLocator
import app.map.model3.RichLocation
import logging.kakaoiLogger
import java.nio.charset.Charset
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import kotlin.math.roundToInt

data class AppState(
    val mode: String,
    val display: String,
    val userX: Int,
    val userY: Int,
    val fuelType: Int,
    val destination: RichLocation? = null,
    val viaList: Array<RichLocation>? = null,
    val drKey: String? = null,
    val driveOption: String = "",
) {
    /**
     * Locks on the AppState class so that doFinal calls on a shared Cipher run one at a time
     * across all instances; a null cipher yields an empty array for each chunk.
     */
    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    private fun encryptChunk(
        chunk: List<Byte>,
        encryptCipher: Cipher?,
    ): ByteArray = synchronized(AppState::class.java) {
        if (encryptCipher == null) ByteArray(0) else encryptCipher.doFinal(chunk.toByteArray())
    }

    private fun getSystemVolumeLevel(): Int {
        val audioManager = KoinServiceLocator.get(Context::class.java).getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val stream = AudioManager.STREAM_MUSIC

        val max = audioManager.getStreamMaxVolume(stream)
        val current = audioManager.getStreamVolume(stream)
        // Rescales the music stream volume to 0..15 to match vol_max; for example, 10 of a 25
        // maximum gives 6.
        return (current * 15f / max).roundToInt()
    }

    fun toMessageBody(
        gson: Gson,
        soundVolume: Int,
        cipher: Cipher?,
    ): DefaultBody {
        val hash = mutableMapOf<String, Any>()
        hash["mode"] = mode
        hash["display"] = display
        hash["user_x"] = userX
        hash["user_y"] = userY
        hash["fuel_type"] = fuelType
        hash["drive_option"] = driveOption
        hash["vol_navi"] = soundVolume
        hash["vol_system"] = getSystemVolumeLevel()
        hash["vol_max"] = 15
        // Optional fields add their key only when set, so unset values are absent rather than
        // null.
        destination?.let { hash["dest"] = it.toMap() }
        viaList?.let { rl -> hash["via_list"] = rl.map { it.toMap() } }
        drKey?.let { hash["drkey"] = it }

        // The JSON payload is encrypted in 117-byte chunks, each sent Base64-encoded
        val encryptChunks: List<String> = try {
            val stringToEncrypt = gson.toJson(hash)
            // A 300-byte JSON splits into chunks of 117, 117 and 66 bytes, giving three Base64
            // strings in order.
            stringToEncrypt.toByteArray(Charset.forName("UTF-8")).toList().chunked(117)
                .map {
                    val bytes = encryptChunk(it, cipher)
                    Base64.encodeToString(bytes, Base64.NO_WRAP)
                }
        } catch (e: Throwable) {
            // Any serialization or encryption failure is logged and gives an empty list, so the
            // caller still receives a body.
            kakaoiLogger.e(e, "enc error")
            emptyList()
        }

        return AppStateBody(mapOf("encrypted" to encryptChunks))
    }

    class AppStateBody(
        val data: Map<String, Any>,
    ) : DefaultBody()
}
