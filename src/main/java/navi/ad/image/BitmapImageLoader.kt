/*
 * Returns a bitmap for a URL, reading a cached PNG file when one exists and otherwise downloading
 * the image with Picasso and saving it as that file. getBitmapImageFromUrl builds the path,
 * creating the directory and a .nomedia marker as needed, then decodes the file or suspends on the
 * download. BitmapTarget bridges Picasso's callbacks to the suspended coroutine. The single
 * pendingTarget field is shared by all calls and is cleared on success, failure or cancellation.
 */
package navi.ad.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import app.drive.common.FileUtils2
import app.drive.common.md5
import com.brisavik.navi.component.ad.utils.exception.BitmapLoadFailException
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

internal object BitmapImageLoader {

    /**
     * Holds a strong reference to the current download's target, because Picasso holds targets
     * only weakly; a second concurrent download replaces it.
     */
    private var pendingTarget: Target? = null

    private fun clearPendingTarget() {
        pendingTarget = null
    }

    /**
     * Suspends until BitmapTarget resumes with the bitmap or cancels with BitmapLoadFailException;
     * cancelling the caller drops the stored target.
     */
    private suspend fun downloadBitmapImageFromUrl(imageUri: Uri): Bitmap = suspendCancellableCoroutine { cancellableContinuation ->
        pendingTarget = BitmapTarget(cancellableContinuation)
        cancellableContinuation.invokeOnCancellation {
            clearPendingTarget()
        }
        pendingTarget?.let {
            Picasso.get().load(imageUri).into(it)
        }
    }

    /**
     * Joins the parts into one path: dirPath "/cache/", dirName "ads/" and fileName "ad_" give
     * "/cache/ads/ad_<md5 of url>.png".
     */
    private fun buildImagePath(dirPath: String, dirName: String, fileName: String, imageUrl: String): String {
        return createFilePath(dirPath + dirName, fileName, imageUrl.md5().orEmpty())
    }

    private fun createFilePath(dirPath: String, dirName: String, imageUrl: String): String {
        if (!FileUtils2.isExistsDir(dirPath)) {
            FileUtils2.mkDirAtPath(dirPath)
        }
        // Keeps the cached images out of the media scanner
        if (!FileUtils2.isExistsFile("${dirPath}.nomedia")) {
            try {
                File("${dirPath}.nomedia").createNewFile()
            } catch (e: IOException) {
                Timber.d(e)
            }
        }
        return "$dirPath$dirName$imageUrl.png"
    }

    /**
     * Yields the result of compress, or false when opening or writing throws; the stream is closed
     * either way, on the IO dispatcher.
     */
    private suspend fun saveImageToFilePath(bitmap: Bitmap, filePath: String): Boolean = withContext(Dispatchers.IO) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(filePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            Timber.e(e)
            false
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    private class BitmapTarget(private val continuation: CancellableContinuation<Bitmap>) : Target {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            continuation.cancel(BitmapLoadFailException())
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            // A null bitmap is treated as a failure, in the same way as onBitmapFailed.
            bitmap?.let {
                // The lambda runs only if the continuation was cancelled before the bitmap could
                // be delivered.
                continuation.resume(it) {
                    clearPendingTarget()
                }
            } ?: continuation.cancel(BitmapLoadFailException())
            pendingTarget = null
        }
    }

    /**
     * A cache hit decodes the stored file; a miss downloads the image, writes the PNG and returns
     * the bitmap even when the write fails.
     */
    suspend fun getBitmapImageFromUrl(dirPath: String, dirName: String, prefix: String, url: String): Bitmap? =
        buildImagePath(dirPath, dirName, prefix, url).run {
            if (FileUtils2.isExistsFile(this)) {
                BitmapFactory.decodeFile(this)!!
            } else {
                val downloadedBitmap = downloadBitmapImageFromUrl(Uri.parse(url))
                saveImageToFilePath(downloadedBitmap, this)
                downloadedBitmap
            }
        }
}
