/*
 * Keeps NFC screen state in LiveData backed by MutableLiveData, with writes going through
 * updatePost. Detecting a tag stores it and switches the layout to confirmation. Processing then
 * reads the tag's cached first NDEF record and posts its text or URI as a string. Other record
 * types and read errors post an empty string. processingNfc is set true before the read and false
 * after it.
 */
package app.nfc

import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.Event2
import app.livedata.updatePost
import app.logging.ElectroLogger
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import kotlin.experimental.and

class NfcViewModel: BaseElectroViewModel() {
    val actionEvent: LiveData<Event2<Any>> = MutableLiveData<Event2<Any>>()
    val recordedUri: LiveData<String> = MutableLiveData<String>()
    val processingNfc: LiveData<Boolean> = MutableLiveData<Boolean>()
    val tag: LiveData<Tag> = MutableLiveData<Tag>()
    val currLayoutType: LiveData<NfcLayoutType> = MutableLiveData<NfcLayoutType>(NfcLayoutType.NFC_DETECT)

    /**
     * Each byte becomes two uppercase hex digits, e.g. {0x0A, 0x1F} gives "0A1F".
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val result = StringBuilder()
        for (byte in bytes) result.append(String.format("%02X", byte))
        return result.toString()
    }
    // The status byte selects the encoding (bit 7) and holds the language code length (low 6 bits).
    private fun decodeNdefText(payloadBytes: ByteArray): String {
        val textEncoding = if ((payloadBytes[0] and 0x80.toUByte().toByte()) == 0.toByte()) Charsets.UTF_8 else Charsets.UTF_16
        val languageCodeLength = (payloadBytes[0] and 0x3F).toInt()
        // Example: status byte 0x02 in a 10-byte payload gives a language length of 2, so the text
        // starts at index 3 and is 10 - 1 - 2 = 7 bytes.
        val textLength = payloadBytes.size - 1 - languageCodeLength
        // An empty payload or an oversized length byte throws here, and processNfcTag's catch
        // turns that into an empty result.
        val res = String( payloadBytes, languageCodeLength + 1, textLength, textEncoding )
        ElectroLogger.w("ndefMessage?.records payloadText:$res")
        return res
    }

    enum class NfcLayoutType {
        NFC_DETECT, NFC_CONFIRM
    }

    /**
     * A null tag is ignored, and the layout stays unchanged.
     */
    fun detectNfcTag(newTag: Tag?) {
        newTag?.let {
            updatePost(tag, newTag)
            updatePost(currLayoutType, NfcLayoutType.NFC_CONFIRM)
        }
    }

    fun processNfcTag() {
        // Without a stored tag, the method returns before processingNfc is touched.
        val tag = tag.value ?: return
        updatePost(processingNfc, true)
        // A non-NDEF tag or one with no cached message posts nothing to recordedUri; only
        // processingNfc toggles. cachedNdefMessage uses the message read at discovery and does no
        // tag I/O.
        Ndef.get(tag)?.cachedNdefMessage?.records?.firstOrNull()?.let { ndefRecord ->
            try {
                ElectroLogger.w("ndefMessage?.records first:$ndefRecord")
                val tagType = bytesToHex(ndefRecord.type)
                // Types are compared as hex strings because ByteArray equality compares
                // references, not contents.
                when(tagType) {
                    bytesToHex(NdefRecord.RTD_TEXT) -> {
                        updatePost(recordedUri, decodeNdefText(ndefRecord.payload))
                    }
                    bytesToHex(NdefRecord.RTD_URI) -> {
                        // A record whose URI cannot be parsed yields an empty string.
                        updatePost(recordedUri, ndefRecord.toUri()?.toString() ?: "")
                    }
                    else -> {
                        updatePost(recordedUri, "")
                    }
                }
            } catch (e: Exception) {
                ElectroLogger.w("ndefMessage?.records read error:$e")
                updatePost(recordedUri,"")
            }
        }
        // This runs after every branch, including the catch, so the flag always returns to false
        // once processing has started.
        updatePost(processingNfc, false)
    }
}
