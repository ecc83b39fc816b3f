/*
 * Captures the current screen for error reporting, saving a PNG of the window merged with the map
 * beside a binary info file about the active trip. takeCapture plays a shutter sound, requires an
 * active trip and allocates an ARGB_8888 bitmap sized to the decor view. captureWindow then fills
 * that bitmap with PixelCopy, writes the info file through saveErrorCapture, merges in the map
 * screenshot and compresses the result to the image path saveErrorCapture returned. Every failure
 * is thrown and caught by the outer runCatching, so callers receive a Result instead of an
 * exception.
 */
package app.drive.theme2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import app.audio2.SoundPlayer
import app.car3.getLocalMapVersion
import app.common3.NaviEngine
import app.drive.common.FileUtils2
import app.drive.map.MapScreenController
import app.navi.route.CoordinateConverter
import app.navi.route.NaviState
import app.navi.route.ReverseGeocoder
import app.route2.NPTrip
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves the injected NaviEngine and SoundPlayer lazily, on first access.
 */
object ScreenCapture : KoinComponent {

    private val ioDispatcher = Dispatchers.IO
    private val tripState by inject<NaviEngine>()
    private val soundPlayer by inject<SoundPlayer>()

    /**
     * 캡처한 이미지를 파일로 저장한다.
     */
    private suspend fun createScreenShotFile(
        fileName: String,
        bitmap: Bitmap,
    ): Result<Bitmap> = withContext(ioDispatcher) {
        // Stream errors become a failed Result; on success the same bitmap is passed through.
        runCatching {
            FileOutputStream(fileName).use { outStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            }
        }.map {
            bitmap
        }
    }

    /**
     * 창의 지정 영역을 비트맵으로 복사한다. 실패하면 null을 돌려준다.
     */
    private suspend fun requestPixelCopy(
        source: Window,
        srcRect: Rect,
        dest: Bitmap,
    ): Bitmap? = suspendCancellableCoroutine { continuation ->
        PixelCopy.request(
            source,
            srcRect,
            dest, { result ->
                when (result) {
                    // The callback runs on the main looper; any status other than SUCCESS resumes
                    // with null, which captureWindow turns into an exception.
                    PixelCopy.SUCCESS -> {
                        continuation.resume(dest)
                    }

                    else -> {
                        continuation.resume(null)
                    }
                }
            }, Handler(Looper.getMainLooper())
        )
    }

    /**
     * 오류 캡처 정보 파일을 저장하고 캡처 이미지 경로를 돌려준다.
     */
    private suspend fun saveErrorCapture(
        trip: NPTrip,
        mapController: MapScreenController,
    ): String {
        val path = NaviState.appDataDir + "ErrorCapture/"
        FileUtils2.mkDirAtPath(path)

        // A .nomedia marker keeps the capture images out of the media scanner; a failure to create
        // it is ignored.
        val file = File("$path.nomedia")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
            }
        }

        val infoPath = NaviState.appDataDir + "ErrorCaptureInfo/"
        FileUtils2.mkDirAtPath(infoPath)

        val date = Date(System.currentTimeMillis())
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val timeStamp = dateFormat.format(date)
        val gpsPosition = CoordinateConverter.recentGpsPoint
        // The PNG and the .info3 file share this "yyyyMMddHHmmss x y" base name, so each image can
        // be paired with its info record.
        val fileName = "$timeStamp ${gpsPosition.x} ${gpsPosition.y}"
        val errorCaptureFile = path + fileName + ".png"
        val errorCaptureInfoFile = infoPath + fileName + ".info3"
        // Fields are written in a fixed order that any reader must follow: start name, goal name,
        // address, network map version, local map version, start x/y, goal x/y, goal POI id,
        // rpFlag and transId.
        val bw = BinaryWriter()
        bw.writeStringWithIntLen(trip.start.location.name)
        bw.writeStringWithIntLen(trip.goal.location.name)
        bw.writeStringWithIntLen(
            ReverseGeocoder.getFromLocation(gpsPosition)
                .takeIf { it.isNotEmpty() } ?: "현 위치"
        )
        // -1 marks an unknown network map version.
        val networkVer = mapController.mapNetworkVersion ?: -1
        val localVer = getLocalMapVersion().toString()

        bw.writeInt(networkVer)
        bw.writeStringWithIntLen(localVer)
        bw.writeInt(trip.start.location.pos.x.toInt())
        bw.writeInt(trip.start.location.pos.y.toInt())
        bw.writeInt(trip.goal.location.pos.x.toInt())
        bw.writeInt(trip.goal.location.pos.y.toInt())
        bw.writeStringWithIntLen(trip.goal.location.poiId ?: "")
        bw.writeStringWithIntLen(trip.goal.location.rpFlag)
        bw.writeStringWithIntLen(trip.transId)

        // The info file is written before any image exists, so a later failure leaves an info file
        // without a PNG.
        FileOutputStream(File(errorCaptureInfoFile)).use { stream ->
            bw.bytes?.let { stream.write(it) }
        }
        return errorCaptureFile
    }

    private suspend fun captureWindow(
        window: Window,
        mapController: MapScreenController,
        bitmap: Bitmap,
        trip: NPTrip,
    ) {
        val location = IntArray(2)
        window.decorView.getLocationInWindow(location)

        if (window.peekDecorView() == null) throw Exception("fail")
        // The source rect is the decor view's position in the window plus its size, which matches
        // the bitmap that takeCapture allocates.
        val srcRect = Rect(
            location[0],
            location[1],
            location[0] + window.decorView.width,
            location[1] + window.decorView.height
        )

        val pixelBitmap =
            requestPixelCopy(window, srcRect, bitmap)
                ?: throw Exception("fail")

        withContext(ioDispatcher) {
            val errorCaptureFile = saveErrorCapture(trip, mapController)
            // A null merge result from the map controller becomes an exception, so no PNG is
            // written.
            mapController.takeScreenShotAndMerge(pixelBitmap)?.run {
                createScreenShotFile(errorCaptureFile, this).getOrThrow()
            } ?: throw Exception("fail")
        }
    }

    private suspend fun captureAndMerge(
        window: Window,
        mapController: MapScreenController,
        bitmap: Bitmap,
        trip: NPTrip,
    ) {
        window.decorView.draw(Canvas(bitmap))

        val errorCaptureFile = withContext(ioDispatcher) {
            saveErrorCapture(trip, mapController)
        }

        mapController.takeScreenShotAndMerge(bitmap)?.let {
            withContext(ioDispatcher) {
                createScreenShotFile(errorCaptureFile, it).getOrThrow()
            }
        } ?: throw Exception("fail")
    }

    suspend fun takeCapture(
        window: Window,
        mapController: MapScreenController,
    ) = runCatching {
        soundPlayer.play(SoundPlayer.SoundType.Effect.Shutter, loop = false)
        // With no active trip the shutter sound has already played, but the call returns a failure
        // without capturing anything.
        val trip = tripState.trip ?: throw Exception("fail")
        // createBitmap throws on a zero width or height, for example before layout; runCatching
        // turns that into a failure as well.
        val pixelBitmap = Bitmap.createBitmap(
            window.decorView.width,
            window.decorView.height,
            Bitmap.Config.ARGB_8888
        )

        captureWindow(window, mapController, pixelBitmap, trip)
    }
}
