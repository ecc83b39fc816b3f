/*
 * Device-level helpers for vibration, unit conversion, saving and sharing bitmaps, accessibility
 * state and connectivity checks. Saving picks a path by API level: MediaStore insertion from API
 * 29, or a direct file write plus a media scan broadcast below it. Sharing writes a JPEG into the
 * cache and exposes it through a FileProvider URI. The connectivity checks can take a Context from
 * KoinServiceLocator, and plain-argument overloads carry JvmName aliases.
 */
package app.util2

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.TypedValue
import android.view.accessibility.AccessibilityManager
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import app.koin.KoinServiceLocator
import java.io.File
import java.io.FileOutputStream

object DeviceUtils {
    /*******************************************************
     *  Vibration
     *******************************************************/
    fun Context.vibrate(period: Long = 50) {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // VibrationEffect needs API 26; the period is in milliseconds, with a default of 50.
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                period,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    }

    /*******************************************************
     *  [ Utility ] 화면 단위 변환 (dp / sp / px)
     *******************************************************/
    fun Context.spToPx(spSize: Float): Float {
        // SP scaling includes the user's font-size setting, not just screen density.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spSize,
            resources.displayMetrics
        )
    }

    fun dpToPx(context: Context, dpSize: Float): Int {
        // Truncates toward zero; 16dp at density 2.0 gives 32, and 10.5dp at density 1.5 gives 15.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpSize,
            context.resources.displayMetrics
        ).toInt()
    }

    fun dpToPx(context: Context, dpSize: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpSize.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    fun pxToDp(context: Context, pxSize: Int): Int {
        // Truncates; 100px at density 2.75 is 36.36, which becomes 36.
        return (pxSize / context.resources.displayMetrics.density).toInt()
    }

    /*******************************************************
     *  Bitmap 저장하기
     *******************************************************/
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun insertImageToMediaStore(context: Context, bitmap: Bitmap, fileName: String): Uri {
        // Writes a 50-quality JPEG through the content resolver and returns the new content URI.
        val resolver = context.contentResolver
        val values =
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            }

        // A failed insert throws here, so callers never receive a null URI.
        val uri =
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw NullPointerException("image uri is null")

        // If no stream opens, nothing is written, yet the inserted URI is still returned.
        resolver.openOutputStream(uri)?.use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
        }

        if (Build.VERSION.SDK_INT < 29) {
            val intent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                    data = uri
                }
            context.sendBroadcast(intent) // MediaScanner 파일 인식
        }

        return uri
    }

    private fun saveImageToExternalStorage(
        context: Context,
        bitmap: Bitmap,
        fileName: String
    ): Uri {
        // Saves under an appimages folder at the root of external storage.
        val path: String? = Environment.getExternalStorageDirectory().toString() + "/appimages"
        val directory = File(path)

        // The mkdirs result is ignored; a directory that already exists is fine.
        directory.mkdirs()

        val file = File(directory, fileName)
        // A file with the same name is overwritten.
        FileOutputStream(file).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
        }

        val savedImageURI = Uri.fromFile(file)
        // The scan broadcast lets the media database pick up the new file.
        val intent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = savedImageURI
            }
        context.sendBroadcast(intent) // broadcast
        return savedImageURI
    }

    fun Context.saveBitmapToImage(bitmap: Bitmap, fileName: String): Uri {
        // API 29 (Q) is the switch point between direct file writes and MediaStore.
        return if (Build.VERSION.SDK_INT < 29) {
            @Suppress("DEPRECATION")
            saveImageToExternalStorage(this, bitmap, fileName)
        } else {
            insertImageToMediaStore(this, bitmap, fileName)
        }
    }

    /*******************************************************
     *  Android Sharing
     *******************************************************/
    fun Context.getTempImageFile(bitmap: Bitmap, quality: Int = 80): File {
        // The images folder in cacheDir must be covered by the FileProvider paths for this
        // authority, or getUriForFile throws.
        val folder = File(cacheDir, "images").apply { mkdirs() }
        // Names come from the millisecond clock, so two calls in the same millisecond write the
        // same file; FileOutputStream then truncates it.
        val imageFileName = "${System.currentTimeMillis()}.jpg"
        val file = File(folder, imageFileName).apply { createNewFile() }
        val fileOutputStream = FileOutputStream(file)
        fileOutputStream.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
        }
        return file
    }

    fun Context.getBitmapShareIntent(
        bitmap: Bitmap,
        fileProviderAuthority: String
    ): Intent {
        // Uses the default quality of 80.
        val imageFile = getTempImageFile(bitmap)
        val uriForFile = FileProvider.getUriForFile(
            this,
            fileProviderAuthority,
            imageFile
        )
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/jpg"
            putExtra(Intent.EXTRA_STREAM, uriForFile)
            // Grants the receiving app read access to the content URI only.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // A null title lets the system chooser use its default heading.
        return Intent.createChooser(shareIntent, null)
    }

    /*******************************************************
     *  스크린 리더 활성화 여부
     *******************************************************/
    fun isScreenReaderOn(context: Context): Boolean {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Touch exploration being on stands in for an active screen reader.
        return am.isTouchExplorationEnabled
    }

    /**
     *  wifi 연결 여부 체크
     * */
    @Suppress("DEPRECATION")
    fun Context.isWifiConnected(): Boolean {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the deprecated per-type lookup; a missing Wi-Fi entry gives false.
        val networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return networkInfo?.isConnected ?: false
    }

    fun isWifiConnectedNotContext(): Boolean {
        // Resolves the Context from KoinServiceLocator, so it works without a caller-provided
        // Context.
        return KoinServiceLocator.get<Context>(Context::class.java).isWifiConnected()
    }

    /**
     *  네트워크 연결 여부 체크
     * */
    @Suppress("DEPRECATION")
    fun Context.isNetworkConnected() : Boolean {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork
        // With no active network, activeNetwork is null, capabilities come back null, and the
        // result is false.
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
        if (networkCapabilities != null) {
            val hasPermission = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val isVpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) // NOTE : VPN이면 true를 반환함.
            // True if the network reports internet capability or runs over a VPN transport, even
            // without validated connectivity.
            return (hasPermission || isVpn)
        }
        return false
    }

    /**
     * The extension and plain forms would both compile to static methods taking a Context, so
     * distinct JVM names keep their signatures from clashing.
     */
    @JvmName("isNetworkConnectedOf")
    fun isNetworkConnected(context: Context): Boolean = context.isNetworkConnected()

    @JvmName("isWifiConnectedOf")
    fun isWifiConnected(context: Context): Boolean = context.isWifiConnected()

    @JvmName("saveBitmapToImageOf")
    fun saveBitmapToImage(context: Context, bitmap: Bitmap, fileName: String): Uri = context.saveBitmapToImage(bitmap, fileName)

    @JvmName("getBitmapShareIntentOf")
    fun getBitmapShareIntent(context: Context, bitmap: Bitmap, fileProviderAuthority: String): Intent =
        context.getBitmapShareIntent(bitmap, fileProviderAuthority)

    fun isNetworkConnectedNotContext() : Boolean {
        return KoinServiceLocator.get<Context>(Context::class.java).isNetworkConnected()
    }
}
