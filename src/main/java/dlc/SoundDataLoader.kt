/*
 * Loads a sound content's raw .dlc bytes. It returns null for ids matched by
 * VoiceIds.isSndDefaultKoreanFemale, for empty files and for any read failure.
 */
package dlc

import app.lab2.VoiceIds
import java.io.File

class SoundDataLoader(private val pathInfoProvider: DlcPathInfoProvider) {

    fun loadData(contentId: String): ByteArray? {
        return try {
            if (VoiceIds.isSndDefaultKoreanFemale(contentId)) {
                null
            } else {
                val data = File(pathInfoProvider.getDlContentsFilePath(contentId, DlcType.SOUND)).readBytes()
                // An empty file is treated the same as a missing one.
                if (data.isEmpty()) {
                    null
                } else {
                    data
                }
            }
        } catch (ignored: Exception) {
            null
        }
    }
}
