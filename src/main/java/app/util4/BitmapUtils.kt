/*
 * Crops, masks, scales, rotates, decodes, downloads and saves Android bitmaps through stateless
 * functions on one object. The file and resource overloads of cropBeehive decode a bitmap first
 * (the file path through getFileToBitmap) and then hand it to the shared square-mask crop.
 * getDownloadImage wraps getDownloadUrlBitmap in a retry loop. The EXIF helpers turn orientation
 * tags into degrees of the kind rotateBitmap takes. Several transforms can recycle their input, so
 * callers must stop using a source bitmap once it may have been recycled.
 */
package app.util4

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.ExifInterface
import android.net.Uri

import app.drive.common.FileUtils2

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

import timber.log.Timber

object BitmapUtils {
    /**
     * Crops to a square whose side is the shorter edge, then masks it with the path from
     * BeehiveBackground.getBeehiveFillPath. The path is drawn filled first, and the source is then
     * drawn with SRC_IN, so the source shows only where the path put pixels. Example: a 400x300
     * source gives a 300x300 result drawn at x = -50, which keeps the horizontal center.
     */
    fun cropBeehive(bitmap: Bitmap, isScan: Boolean = false): Bitmap {
        var adjustedX = 0f
        var adjustedY = 0f
        val width = bitmap.width
        val height = bitmap.height
        val resizedWidth: Int
        val resizedHeight: Int

        if (width > height) {
            resizedWidth = height
            resizedHeight = height
            // Negative offset moves the wider source left so its middle lands in the square.
            adjustedX = ((height - width).toFloat()) / 2f
        } else {
            resizedWidth = width
            resizedHeight = width

            // isScan: keep the bottom of the image instead of the center
            adjustedY = if (isScan) {
                (width - height).toFloat()
            } else {
                ((width - height).toFloat()) / 2f
            }
        }
        val radius = (resizedWidth / 2f)
        val circleBitmap = Bitmap.createBitmap(resizedWidth, resizedHeight, Bitmap.Config.ARGB_8888)
        val paint = BeehiveBackground.getBeehivePaint(
            beehiveRadius = radius,
            color = Color.BLACK,
            paintStyle = Paint.Style.FILL
        )
        val canvas = Canvas(circleBitmap)
        // Clears the new bitmap to fully transparent, so everything outside the mask stays
        // see-through after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawPath(BeehiveBackground.getBeehiveFillPath(radius), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, adjustedX, adjustedY, paint)

        return circleBitmap
    }

    fun cropBeehive(path: String, sampleSize: Int, isScan: Boolean = false): Bitmap? {
        // A missing or undecodable file gives null, and then no crop runs.
        val bmp = getFileToBitmap(path, sampleSize)
        return bmp?.let {
            cropBeehive(bitmap = it, isScan = isScan)
        }
    }

    fun cropBeehive(resources: Resources, id: Int, isScan: Boolean = false): Bitmap? {
        // decodeResource can yield null for a resource that is not a decodable image, and null is
        // passed through.
        val bitmap = BitmapFactory.decodeResource(resources, id)
        return bitmap?.let {
            cropBeehive(bitmap = it, isScan = isScan)
        }
    }

    /**
     * Returns the given bitmap cropped around its center to the aspect ratio width : height
     */
    fun cropCenterBitmap(bitmap: Bitmap?, width: Int, height: Int, isRecycle: Boolean): Bitmap? {
        var resultBitmap: Bitmap? = null
        if (bitmap == null) return null

        val cropWidth = bitmap.width
        val cropHeight = bitmap.height

        var cropX = 0
        var cropY = 0
        var resizedWidth = cropWidth
        var resizedHeight = cropHeight

        // Keeps the full short side and cuts the long side to match width : height using integer
        // division. Example: a 300x600 bitmap with 4 : 3 gives resizedHeight = 3*300/4 = 225 and
        // cropY = (600-225)/2 = 187.
        if (cropWidth <= cropHeight) { // portrait
            resizedHeight = height * cropWidth / width
            cropY = (cropHeight - resizedHeight) / 2
        } else { // landscape
            resizedWidth = width * cropHeight / height
            cropX = (cropWidth - resizedWidth) / 2
        }

        Timber.d("===== originWidth : $cropWidth, originHeight : $cropHeight")
        Timber.d("===== width : $resizedWidth, height : $resizedHeight")
        Timber.d("===== cropX : $cropX, cropY : $cropY")

        try {
            resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, resizedWidth, resizedHeight)
        } catch (e: OutOfMemoryError) {
            Timber.e(e)
        }

        // When createBitmap returns the same instance (the crop covers the whole bitmap), the
        // source is kept. Otherwise it is recycled, including when the crop failed and null is
        // returned.
        if (isRecycle) {
            if (bitmap != resultBitmap) {
                bitmap.recycle()
            }
            return resultBitmap
        }

        return resultBitmap
    }

    /**
     * retries -> 다운로드 시도 횟수 (최소 1회)
     * retryDelay -> 재시도 다운로드 인터벌 (ms)
     */
    fun getDownloadImage(
        urlPath: String,
        connectTimeout: Int,
        readTimeout: Int,
        retryDelay: Int,
        retries: Int
    ): Bitmap? {
        var bitmap: Bitmap? = null
        val url: URL
        try {
            url = URL(urlPath)
        } catch (e: Exception) {
            Timber.d(e)
            return null
        }

        var isRetry = false
        // Runs at least one attempt even for zero or negative retries. Example: retries = 3 and
        // retryDelay = 500 allow up to three attempts, with a 500 ms sleep before the second and
        // the third.
        for (i in 0 until retries.coerceAtLeast(1)) {
            try {
                if (isRetry) {
                    // Blocks the calling thread, so this must run off the main thread.
                    Thread.sleep(retryDelay.toLong())
                }
                bitmap = getDownloadUrlBitmap(url, connectTimeout, readTimeout)
                Timber.d("!!!!!! image download success : $i !!!!!!$url")
                // Stops on the first attempt that does not throw, even if decoding produced no
                // image.
                break
            } catch (e: Exception) {
                Timber.e(e)
                if (bitmap == null) {
                    isRetry = true
                    Timber.d("!!!!!! image download retry : $i !!!!!!$url")
                }
            }
        }

        return bitmap
    }

    @Throws(IOException::class)
    fun getDownloadUrlBitmap(url: URL, connectTimeout: Int, readTimeout: Int): Bitmap {
        // The connection is wrapped by Firebase Performance so the request is recorded; timeouts
        // are in milliseconds.
        val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
        urlConnection.connectTimeout = connectTimeout
        urlConnection.readTimeout = readTimeout

        //connect
        urlConnection.connect()

        // contentLength is -1 when the server sends no length, so the buffer is sized from it only
        // when it is positive.
        val fileSize = urlConnection.contentLength

        // 데이터 처리
        val bis = if (fileSize > 0) {
            BufferedInputStream(urlConnection.inputStream, fileSize)
        } else {
            BufferedInputStream(urlConnection.inputStream)
        }
        val bmpInput: Bitmap
        try {
            bmpInput = BitmapFactory.decodeStream(bis)
        } finally {
            bis.close()
        }

        return bmpInput
    }

    fun getFileToBitmap(path: String, sampleSize: Int): Bitmap? {
        if (FileUtils2.isExistsFile(path)) {
            val options = BitmapFactory.Options()
            // A sample size of 4 decodes a quarter of each dimension, one sixteenth of the pixels.
            options.inSampleSize = sampleSize
            try {
                // Any Exception from decoding is swallowed and reported as null.
                return BitmapFactory.decodeFile(path, options)
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Reads EXIF through the content resolver, so it works for content Uris as well as files. A
     * null stream, unreadable EXIF or any flip or transpose tag falls back to 0.
     */
    fun getImageOrientation(context: Context, uri: Uri): Int {
        var inputStream: InputStream? = null
        var degree = 0
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.also {
                val exif = ExifInterface(it)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    ExifInterface.ORIENTATION_NORMAL -> 0
                    ExifInterface.ORIENTATION_UNDEFINED -> 0
                    else -> 0
                }
            }
        } catch (e: IOException) {
            Timber.e("cannot read exif : $e")
        } finally {
            // Closing happens in finally so the stream is released on both the success and the
            // IOException path.
            inputStream?.also {
                try {
                    it.close()
                } catch (e: IOException) {
                    Timber.e("InputStream error : $e")
                }
            }
        }
        return degree
    }

    /**
     * Same mapping as the Uri overload, but for a file path. A null path returns 0 before any file
     * access.
     */
    fun getImageOrientation(imagePath: String?): Int {
        var degree = 0
        if (imagePath == null) return degree
        try {
            val exif = ExifInterface(imagePath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            degree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                ExifInterface.ORIENTATION_NORMAL -> 0
                ExifInterface.ORIENTATION_UNDEFINED -> 0
                else -> 0
            }
        } catch (ex: Exception) {
            Timber.e("cannot read exif : $ex")
        }
        return degree
    }

    fun getScaledBitmap(resources: Resources, src: Bitmap?, width: Int): Bitmap? {
        src ?: return null

        val sourceWidth = src.width
        val sourceHeight = src.height

        // width is taken in dp and turned into pixels; the smaller of the two scales makes the
        // longer side fit. Example: density 2 and width 100 give 200 px, and an 800x400 source
        // gets scale 0.25, becoming 200x100. Smaller sources are enlarged.
        val sizeInDp = Math.round(width * resources.displayMetrics.density)
        val widthScale = sizeInDp.toFloat() / sourceWidth
        val heightScale = sizeInDp.toFloat() / sourceHeight
        val scale = if (widthScale <= heightScale) widthScale else heightScale

        val matrix = Matrix()
        matrix.postScale(scale, scale)

        var result: Bitmap? = null

        try {
            result = Bitmap.createBitmap(src, 0, 0, sourceWidth, sourceHeight, matrix, true)
            // src is recycled only after a successful scale into a new bitmap, so callers must
            // not use it afterwards.
            if (result != src) {
                src.recycle()
            }
        } catch (e: Exception) {
            Timber.d(e)
        }

        return result
    }

    /**
     * Preserves aspect ratio, so only one target edge is matched: width for a landscape target,
     * height otherwise. Example: 1000x500 to 400x300 gives scale 0.4, so 400x200. The source is
     * never recycled, and an exact size match returns src itself.
     */
    fun resizeBitmap(src: Bitmap, width: Int, height: Int): Bitmap {
        var resultBitmap = src

        if ((src.width != width) || (src.height != height)) {
            var scale = 1f

            if (width > height) {
                scale = width.toFloat() / src.width
            } else {
                scale = height.toFloat() / src.height
            }

            resultBitmap = Bitmap.createScaledBitmap(
                src,
                (src.width * scale).toInt(),
                (src.height * scale).toInt(),
                false
            )
        }

        return resultBitmap
    }

    fun rotateBitmap(src: Bitmap?, degree: Int, isRecycle: Boolean): Bitmap? {
        var resultBitmap: Bitmap? = null
        if (src == null) return null
        // A zero angle returns the same instance and never recycles it, even with isRecycle.
        if (degree == 0) {
            return src
        }
        val matrix = Matrix()
        // Rotating about the center and passing the matrix to createBitmap produces the rotated
        // bounding box, so 90 degrees turns 400x300 into 300x400.
        matrix.setRotate(degree.toFloat(), src.width / 2f, src.height / 2f)

        try {
            resultBitmap =
                Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            Timber.e(e)
        }

        // As in cropCenterBitmap, the source is recycled unless it was returned, even when
        // rotation ran out of memory and null comes back.
        if (isRecycle) {
            if (src != resultBitmap) {
                src.recycle()
            }
            return resultBitmap
        }

        return resultBitmap
    }

    fun saveBitmapToFile(bitmap: Bitmap, filePath: String, filename: String): Boolean {
        // 디렉토리 생성
        val isSuccess = FileUtils2.mkDirAtPath(filePath)
        if (!isSuccess) {
            return false
        }

        // Plain concatenation, so filePath needs a trailing separator. For example, "/a/b/" plus
        // "c.jpg" gives "/a/b/c.jpg".
        val fileSaveFullName = filePath + filename

        try {
            val fout = FileOutputStream(fileSaveFullName)
            try {
                // The result is compress's own flag; the finally still closes the stream before
                // this value is returned.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
            } catch (e: Exception) {
                Timber.e(e)
                return false
            } finally {
                try {
                    fout.close()
                } catch (e: IOException) {
                    Timber.e(e)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    // 이미지 저장하기
    fun saveImageToFilePath(bitmap: Bitmap, strFilePath: String): Boolean {
        val out: FileOutputStream
        try {
            out = FileOutputStream(strFilePath)
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }

        return try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        } catch (e: Exception) {
            Timber.e(e)
            false
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    // 이미지 저장하기
    fun saveImageToFilePathPng(bitmap: Bitmap, strFilePath: String): Boolean {
        val out: FileOutputStream
        try {
            out = FileOutputStream(strFilePath)
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }

        return try {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } catch (e: Exception) {
            Timber.e(e)
            false
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    fun translateBitmapToJpeg(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // The compress result is not checked, so a failed compression returns whatever bytes were
        // written; a ByteArrayOutputStream needs no close.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }
}
