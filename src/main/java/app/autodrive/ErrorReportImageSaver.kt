/*
 * Writes a captured bitmap as a lossless PNG to the given path on the IO dispatcher, after making
 * sure the capture directory and its .nomedia marker exist.
 */
package app.autodrive

import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auto.drive.ErrorCapturePaths
import app.drive.common.FileUtils2
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ErrorReportImageSaver(
  private val filePlugin: ErrorCapturePaths
) {

  /**
   * If the file cannot be opened, the warning is logged and the Result fails.
   */
  suspend operator fun invoke(fileName: String, bitmap: Bitmap): Result<Any> {
    return runCatching {
        withContext(Dispatchers.IO) {
            val path = filePlugin.errorCaptureDir
            FileUtils2.mkDirAtPath(path)
            val f = File("$path.nomedia")
            if (!f.exists()) {
                f.createNewFile()
            }
            val out = try {
                // fileName is opened as a full path, not joined with the capture directory.
                FileOutputStream(fileName)
            } catch (e: FileNotFoundException) {
                Log.w("ErrorReportSaveImageUseCase", e.toString())
                // It is rethrown after logging so runCatching reports failure.
                throw e
            }

            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                // The bitmap is recycled after compressing, so callers must not draw it again.
                bitmap.recycle()
            }  finally {
                try {
                    // A close error is only logged, leaving the Result successful with a Unit
                    // value.
                    out.close()
                } catch (e: IOException) {
                    Log.w("ErrorReportSaveImageUseCase", e.toString())
                }
            }

        }
    }
  }
}
