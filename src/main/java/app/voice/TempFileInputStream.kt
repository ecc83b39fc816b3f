/*
 * Reads a file and deletes it on close, even when closing fails; a later close deletes nothing.
 */
package app.voice

import java.io.File
import java.io.FileInputStream

class TempFileInputStream(aFile: File) : FileInputStream(aFile) { var tempFile: File? = aFile

    override fun close() {
        try {
            super.close()
        } finally {
            tempFile?.let {
                it.delete()
                tempFile = null
            }
        }
    }
}
