package app.destination2

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.ExifInterface
import android.net.Uri
import app.drive.common.FileUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import timber.log.Timber

/**
 * 육각형 이미지와 관련된 유틸리티 클래스
 */
object BeehiveImageUtils {

    fun cropBeehive(path: String, sampleSize: Int, alignBottom: Boolean): Bitmap? =
        getFileToBitmap(path, sampleSize)?.let { cropBeehive(bitmap = it, alignBottom) }

    fun cropBeehive(resource: Resources, resourceId: Int, alignBottom: Boolean): Bitmap? =
        BitmapFactory.decodeResource(resource, resourceId)?.let { cropBeehive(bitmap = it, alignBottom) }

    /**
     * 육각형 모양으로 이미지를 자른다.
     * 입력이미지의 가로 세로 비율이 1:1 이 아닌 경우, 가로 또는 세로를 중앙 또는 하단 기준으로 잘라낸다.
     *
     * @param bitmap : 입력 비트맵
     * @param alignBottom : true - 하단 기준, false - 중앙 기준
     * @return 육각형으로 잘라낸 비트맵
     */
    fun cropBeehive(bitmap: Bitmap, alignBottom: Boolean): Bitmap {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()

        val x1: Float
        val y1: Float
        val hexLength: Float

        // The shorter side sets the hexagon size, and the longer side is shifted off-canvas. For
        // 400x300, hexLength = 150, the output is 300x300 and x1 = -50, which trims 50 px from
        // each side.
        if (width > height) { // 잘라낼 이미지의 가로가 세로보다 긴 경우
            x1 = (height - width) / 2f
            y1 = 0f
            hexLength = height / 2f
        } else { // 잘라낼 이미지의 세로가 가로보다 길거나 같은 경우
            x1 = 0f
            // For 300x400 with alignBottom, y1 = -100, so the source's bottom edge lands on the
            // output's bottom edge. Without alignBottom, y1 = -50 centres it.
            y1 = if (alignBottom) width - height else (width - height) / 2f
            hexLength = width / 2f
        }

        val cropbitmap: Bitmap = Bitmap.createBitmap((hexLength * 2).toInt(), (hexLength * 2).toInt(), Bitmap.Config.ARGB_8888)

        val canvas: Canvas = Canvas(cropbitmap)
        val drawPaint = createBeehivePaint(hexLength, Color.BLACK, Paint.Style.FILL)

        canvas.drawARGB(0, 0, 0, 0)
        //hexagon 그리기
        canvas.drawPath(getBeehiveFillPath(hexLength), drawPaint)

        // The hexagon must be drawn first with the plain paint. SRC_IN then keeps source pixels
        // only where that shape already has alpha, so everything outside the hexagon stays
        // transparent.
        drawPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawBitmap(bitmap, x1, y1, drawPaint)

        return cropbitmap
    }

    /**
     * 육각형 모양이미지를 생성하기 위한 Paint를 생성한다.
     *
     * @param length : 육각형의 반지름
     * @param color : 칠할 색상
     * @param paintStyle : Paint 스타일
     * @return 육각형 Paint
     */
    private fun createBeehivePaint(length: Float, color: Int, paintStyle: Paint.Style): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
        // The corner radius scales with the hexagon, for example 30 px for hexLength 150.
        paint.pathEffect = CornerPathEffect(length * 0.2f) //설정한 반경만큼 path가 문질러서 둥근형태로 바꾸어줌
        paint.style = paintStyle
        return paint
    }

    fun getBeehiveFillPath(beehiveRadius: Float): Path {
        val path = Path()
        path.reset()

        val angle2 = -22.5
        val longAngle = PI / 3
        val cx = beehiveRadius
        val cy = beehiveRadius

        var x = (cx + beehiveRadius * cos(angle2)).toFloat()
        var y = (cy + beehiveRadius * sin(angle2)).toFloat()
        path.moveTo(x, y)
        // All six vertices lie on a circle of radius beehiveRadius centred at (r, r), spaced PI /
        // 3 apart, so the shape fits inside the 2r by 2r bitmap.
        for (i in 1 until 6) {
            val angle =  angle2 + i * longAngle
            x = (cx + beehiveRadius * cos(angle)).toFloat()
            y = (cy + beehiveRadius * sin(angle)).toFloat()
            path.lineTo(x, y)
        }

        path.close()
        return path
    }

    /**
     * 이미지에 있는 회전각을 가져온다.
     * 실제로 읽는 데이터는 EXIF 데이터이고, 이를 회전값으로 변환한다.
     *
     * @param context : 콘텐츠 리졸버를 얻을 컨텍스트
     * @param uri : 읽어들일 이미지
     * @return : EXIF 데이터를 회전각으로 변환된 값
     */
    fun getImageOrientation(context: Context, uri: Uri): Int {
        var degree = 0
        var ins: InputStream? = null

        try {
            ins = context.contentResolver.openInputStream(uri)
            ins?.also {
                val exif = ExifInterface(it)
                val orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                // Only pure rotations are mapped; flipped or transposed orientations, and missing
                // tags, yield 0.
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            }
        } catch (e: IOException) {
            Timber.e("cannot read exif : $e")
        } finally {
            ins?.also {
                try {
                    it.close()
                } catch (e: IOException) {
                    Timber.e("InputStream error : $e")
                }
            }
        }
        return degree
    }

    fun getImageOrientation(imagePath: String?): Int {
        var degree = 0
        // A null path, or any failure reading EXIF, yields 0.
        imagePath ?: return degree
        try {
            val exif = ExifInterface(imagePath)
            val orientation =
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            degree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            Timber.e("cannot read exif : $e")
        }
        return degree
    }

    /**
     * 이미지 경로를 이용해 원본 이미지의 크기를 입력받은 크기로 resize한 bitmap을 얻어온다.
     *
     * @param path 이미지 경로
     * @param samplesize 이미지 크기 배율 (4이면 원본 이미지의 1/4의 크기로 줄여서 bitmap으로 변환)
     * @return 변환된 비트맵 또는 null
     */
    fun getFileToBitmap(path: String, samplesize: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (FileUtils.isExistsFile(path)) {
            try {
                // 옵션값에 samplesize 배율로 사이즈를 줄이도록 설정한다.
                val options = BitmapFactory.Options()
                // The decoder uses powers of two. A value of 4 gives a quarter of the width and
                // height. The result is null when the file is missing or decoding fails.
                options.inSampleSize = samplesize
                // 옵션을 포함해서 path의 파일을 bitmap으로 변환한다.
                bitmap = BitmapFactory.decodeFile(path, options)
            } catch (e: Exception) {
            }
        }
        return bitmap
    }

    /**
     * 입력받은 이미지를 회전한다.
     *
     * @param _image : 입력 비트맵
     * @param orientation : 회전 값
     * @param isRecycle : 입력 이미지 해제 여부에 대한 플래그
     * @return 회전된 비트맵 또는 null
     */
    fun rotateBitmap(_image: Bitmap?, orientation: Int, isRecycle: Boolean): Bitmap? {
        _image?.also {
            // Zero rotation returns the input unchanged and never recycles it, even when isRecycle
            // is true.
            if (orientation == 0) {
                return it
            }
            val matrix = Matrix()
            matrix.setRotate(orientation.toFloat(), it.width / 2f, it.height / 2f)
            var rotatedBitmap: Bitmap? = null
            try {
                rotatedBitmap = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                Timber.e(e)
            }

            if (isRecycle) {
                // createBitmap may hand back the input itself, so it is recycled only when a
                // distinct bitmap was produced.
                if (it != rotatedBitmap) {
                    it.recycle()
                }
            }
            return rotatedBitmap
        }
        return null
    }

    /**
     * 이미지를 센터에서 크롭한다.
     *
     * @param _image : 입력 비트맵
     * @param cropWidth : 결과물의 가로 길이
     * @param cropHeight : 결과물의 세로 길이
     * @param isRecycle : 입력 이미지 해제 여부에 대한 플래그
     * @return 크랍된 비트맵 또는 null
     */
    fun cropCenterBitmap(_image: Bitmap?, cropWidth: Int, cropHeight: Int, isRecycle: Boolean): Bitmap? {
        _image ?: return null

        val originwidth = _image.width
        val originheight = _image.height
        val width: Int
        val height: Int
        val cropX: Int
        val cropY: Int

        if (originwidth <= originheight) {
            width = originwidth
            // Multiplying before dividing keeps integer precision. For 300x400 and a 16:9 crop,
            // height = 168 and cropY = 116. The derived side must fit inside the source, or
            // createBitmap throws, and only OutOfMemoryError is caught here.
            height = width * cropHeight / cropWidth
            cropX = 0
            cropY = (originheight - height) / 2
        } else {
            height = originheight
            width = height * cropWidth / cropHeight
            cropX = (originwidth - width) / 2
            cropY = 0
        }

        Timber.d("===== originWidth : $originwidth, originHeight : $originheight")
        Timber.d("===== width : $width, height : $height")
        Timber.d("===== cropX : $cropX, cropY : $cropY")

        var newBitmap: Bitmap? = null
        try {
            newBitmap = Bitmap.createBitmap(_image, cropX, cropY, width, height)
        } catch (e: OutOfMemoryError) {
            Timber.e(e)
        }

        if (isRecycle) {
            if (_image != newBitmap) {
                _image.recycle()
            }
        }

        return newBitmap
    }

    /**
     * 입력받은 비트맵 이미지의 크기를 width, height 안으로 resize한다.
     *
     * @param _bitmap : 입력 비트맵
     * @param width : 결과물 가로 길이
     * @param height : 결과물 세로 길이
     * @return resize된 이미지 비트맵
     */
    fun resizeBitmap(_bitmap: Bitmap, width: Int, height: Int): Bitmap {
        var resizeBitmap: Bitmap = _bitmap
        // When the size already matches, the same instance is returned, not a copy.
        if (_bitmap.width != width || _bitmap.height != height) {
            // A single ratio keeps the aspect ratio, and it is taken from the larger target side;
            // on a tie, height is used. For 200x100 into 400x300, the ratio is 2 and the result is
            // 400x200, so only one side is guaranteed to match.
            val ratio = if (width > height) {
                width.toFloat() / _bitmap.width
            } else {
                height.toFloat() / _bitmap.height
            }

            resizeBitmap = Bitmap.createScaledBitmap(_bitmap, (_bitmap.width * ratio).toInt(), (_bitmap.height * ratio).toInt(), false)
        }

        return resizeBitmap
    }

    /**
     * url로 부터 비트맵을 생성한다.
     *
     * @param urlPath : URL
     * @param connectTimeout : 접속 만료 시간(millis)
     * @param readTimeout : 응답을 기다리는 시간(millis)
     * @param retryDelay : 다운로드 시도 텀
     * @param retries : 다운로드 시도 회수
     * @return 다운로드된 이미지
     */
    fun getDownloadImage(
        urlPath: String, connectTimeout: Int, readTimeout: Int,
        retryDelay: Int, retries: Int
    ): Bitmap? {
        var imgBitmap: Bitmap? = null
        val imgUrl: URL = try {
            URL(urlPath)
        } catch (e: Exception) {
            Timber.d(e)
            return null
        }

        var isRetry = false
        var retryCount = 0
        // Total attempts equal retries, with at least one: for retries = 3, the third failure ends
        // the loop and returns null. A success returns at once, and the sleep runs only before a
        // retry.
        while (true) {
            try {
                if (isRetry) {
                    Thread.sleep(retryDelay.toLong())
                }
                imgBitmap = getDownloadUrlBitmap(imgUrl, connectTimeout, readTimeout)
                Timber.d("!!!!!! image download success : $retryCount !!!!!!$imgUrl")
            } catch (e: Exception) {
                Timber.e(e)
                if (imgBitmap == null) {
                    Timber.d("!!!!!! image download retry : $retryCount !!!!!!$imgUrl")
                    retryCount++
                    isRetry = true
                }
                if (retryCount < retries) {
                    continue
                }
            }
            return imgBitmap
        }
    }

    @Throws(IOException::class)
    fun getDownloadUrlBitmap(url: URL, connectTimeout: Int, readTimeout: Int): Bitmap {
        // instrument returns a wrapped connection for Firebase Performance tracing, which must be
        // cast back to URLConnection.
        val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
        conn.connectTimeout = connectTimeout
        conn.readTimeout = readTimeout
        conn.connect()
        // 응답은 기본 버퍼 크기로 읽는다.
        val bis = BufferedInputStream(conn.inputStream)
        val imgBitmap = BitmapFactory.decodeStream(bis)
        bis.close()
        return imgBitmap
    }

    /**
     * 비트맵 이미지를 경로에 파일로 png 형식으로 저장한다.
     */
    fun saveImageToFilePathPng(bitmap: Bitmap, strFilePath: String): Boolean {
        val fos: FileOutputStream = try {
            FileOutputStream(strFilePath)
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }
        var isSuccess = true
        try {
            // Quality is ignored for PNG, which is lossless.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            Timber.e(e)
            isSuccess = false
        } finally {
            try {
                fos.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
        return isSuccess
    }

    /**
     * 비트맵 이미지를 경로에 jpg 형식으로 저장한다.
     */
   fun saveImageToFilePath(bitmap: Bitmap, strFilePath: String): Boolean {
        var isSuccess = true
        val fos: FileOutputStream = try {
            FileOutputStream(strFilePath)
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }
        var image_compression_flag = true
        try {
            image_compression_flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            Timber.e(e)
            image_compression_flag = false
        } finally {
            try {
                fos.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }

        if (!image_compression_flag) {
            isSuccess = false
        }

        return isSuccess
    }

    fun saveBitmapToFile(bitmap: Bitmap, filePath: String, filename: String): Boolean {
        var isSuccess = true
        if (!FileUtils.mkDirAtPath(filePath)) {
            return false
        }
        val fos: FileOutputStream
        try {
            // The directory and file name are joined directly, so filePath must end with a
            // separator.
            fos = FileOutputStream(filePath + filename)
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }
        var jpeg_compression_flag = true
        try {
            jpeg_compression_flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            Timber.e(e)
            jpeg_compression_flag = false
        } finally {
            try {
                fos.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
        if (!jpeg_compression_flag) {
            isSuccess = false
        }
        return isSuccess
    }

    /**
     * url 에서 이미지를 다운로드 받아 png 파일로 저장한다.
     * 접속 만료 시간 3000ms, 응답 대기 시간 10000ms, 시도 텀 100ms 로 다운로드한다.
     *
     * @param imageUrl 이미지 URL
     * @param localFileFullPath 저장할 파일 경로
     * @param retries 다운로드 시도 회수, default 3
     */
    @JvmOverloads
    fun downloadImageFile(
        imageUrl: String?, localFileFullPath: String?,
        retries: Int = 3
    ): Boolean {
        if (imageUrl != null && localFileFullPath != null) {
            // These are a 3000 ms connect timeout, a 10000 ms read timeout and a 100 ms retry
            // delay.
            val bitmap = getDownloadImage(imageUrl, 3000, 10000, 100, retries)
            bitmap?.also {
                saveImageToFilePathPng(it, localFileFullPath)
                // The bitmap is recycled after saving, so the caller gets only the boolean, which
                // reflects the download and not the save result.
                it.recycle()
                return true
            }
        }
        return false
    }
}
