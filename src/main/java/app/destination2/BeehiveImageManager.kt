/*
 * Keeps beehive-shaped images for destinations and banner ads, both as files under the app data
 * directory and as cropped bitmaps in BitmapCache. Destination images are keyed by their own file
 * path, so writing or deleting a single file removes that same key, and the next read crops the
 * new file again. Photos the user picks are downsampled, turned upright, center-cropped and scaled
 * to 200x216. Server thumbnails are downloaded and resized to that same size. Banner images are
 * downloaded on the io scheduler, and only when no local file name starts with the ad's md5 name.
 */
package app.destination2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import app.destination.Destination2
import app.drive.common.BitmapCache
import app.drive.common.FileUtils2
import app.lab2.AppSettings
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object BeehiveImageManager : KoinComponent {

    /**
     * This runs on first access to the object. The path properties are computed getters with no
     * backing field, so they can be read here even though they are declared below.
     */
    init {
        createImageDirectories()
    }

    /**
     * The path is rebuilt from AppSettings on every read. For example, an appDataDir of "/data/x/"
     * gives "/data/x/Destination/Image/".
     */
    val destinationImagePath: String
        get() = destinationDir + "Image/"

    private val destinationDir: String
        get() = AppSettings.getInstance().appDataDir + "Destination/"

    /**
     * The banner directory sits inside the destination image directory.
     */
    val bannerImagePath: String
        get() = destinationImagePath + "Banner/"

    private fun createImageDirectories() {
        FileUtils2.mkDirAtPath(destinationImagePath)
        FileUtils2.mkDirAtPath(bannerImagePath)
    }

    private fun cacheBitmap(key: String, bitmap: Bitmap?) {
        bitmap?.let { BitmapCache.putBitmap(key, it) }
    }

    private fun removeCachedBitmap(key: String) {
        BitmapCache.removeBitmap(key)
    }

    private fun getCachedBitmap(key: String): Bitmap? {
        return BitmapCache.getBitmap(key)
    }

    /**
     * A null name is joined into the path as the literal text "null".
     */
    fun getDestinationImageFilePath(fileName: String?): String {
        return destinationImagePath + fileName + ".jpg"
    }

    private fun getBannerImageFilePath(fileName: String?): String {
        return bannerImagePath + fileName + ".png"
    }

    /**
     * The cache key comes from the resource id alone. If decoding fails, the non-null assertion
     * throws instead of returning null.
     */
    fun getBeehiveBitmap(context: Context, drawableResId: Int): Bitmap {
        val key: String = "drawableRes-$drawableResId" // beehive bitmap cache key

        var bitmap: Bitmap? = getCachedBitmap(key)

        if (bitmap == null) {
            bitmap = BeehiveImageUtils.cropBeehive(
                BitmapFactory.decodeResource(context.resources, drawableResId)!!,
                true
            )
            cacheBitmap(key, bitmap)
        }

        return bitmap
    }

    /**
     * The key is exactly the path that getDestinationImageFilePath builds, so writeImageFile,
     * deleteImageFile and syncThumbnailImage invalidate this entry. A null crop is not cached, so
     * the next call tries again.
     */
    fun getBeehiveBitmap(destinationModel: Destination2): Bitmap? {
        val destinationId = destinationModel.destinationId.toString()
        val key: String =
            destinationImagePath + destinationId + ".jpg" // beehive bitmap cache key

        var bitmap = getCachedBitmap(key)
        if (bitmap == null) {
            bitmap = BeehiveImageUtils.cropBeehive(key, 1, true)
            if (bitmap != null) {
                cacheBitmap(key, bitmap)
            }
        }

        return bitmap
    }

    /**
     * This works like the destination version but reads the .png file in the banner directory,
     * named by destinationId.
     */
    fun getAdBeehiveBitmap(destinationModel: Destination2): Bitmap? {
        val imageUrl = destinationModel.destinationId.toString()
        val key = bannerImagePath + imageUrl + ".png" // beehive bitmap cache key

        var bitmap = getCachedBitmap(key)
        if (bitmap == null) {
            bitmap = BeehiveImageUtils.cropBeehive(key, 1, true)
            if (bitmap != null) {
                cacheBitmap(key, bitmap)
            }
        }

        return bitmap
    }

    /**
     * The cache entry is dropped after saving so the next getBeehiveBitmap call crops the new
     * file.
     */
    fun writeImageFile(bitmap: Bitmap, destinationId: String) {
        val imageFileName: String = String.format("%s.jpg", destinationId)
        BeehiveImageUtils.saveBitmapToFile(bitmap, destinationImagePath, imageFileName)
        removeCachedBitmap(destinationImagePath + imageFileName)
    }

    fun deleteImageFile(destinationModel: Destination2) {
        FileUtils2.deleteFile(getDestinationImageFilePath(destinationModel.destinationId.toString()))
        removeCachedBitmap(getDestinationImageFilePath(destinationModel.destinationId.toString()))
    }

    /**
     * The banner directory is recreated because it lives inside the directory that was just
     * emptied.
     */
    fun deleteImageFiles() {
        FileUtils2.deleteAllFiles(destinationImagePath)
        FileUtils2.mkDirAtPath(bannerImagePath)
    }

    /**
     * A null uri throws FileNotFoundException. Any failure inside the try block is logged and
     * gives null instead.
     */
    @Throws(IOException::class)
    fun getImageBitmapFromUri(uri: Uri?): Bitmap? {
        if (uri == null) {
            throw FileNotFoundException("uri is null")
        }

        var inputStream: InputStream? = null
        var photo: Bitmap? = null
        var photoScaled: Bitmap?

        try {
            val context: Context = get()
            inputStream = context.contentResolver.openInputStream(uri)

            val options = BitmapFactory.Options()
            // A sample size of 4 decodes at a quarter of the width and height, so a 4000x3000
            // photo decodes as 1000x750.
            options.inSampleSize = 4

            uriToString(uri)
            photo = BitmapFactory.decodeStream(inputStream, null, options)

            val orientation = BeehiveImageUtils.getImageOrientation(context, uri)
            // Rotation happens before cropping so the crop works on the image in its final
            // orientation.
            photo = BeehiveImageUtils.rotateBitmap(photo, orientation, true)

            photo = BeehiveImageUtils.cropCenterBitmap(
                photo,
                200,
                216,
                true
            )
            // If an earlier step returned null, the assertion throws here, the catch block handles
            // it, and the method returns null.
            photoScaled = BeehiveImageUtils.resizeBitmap(
                photo!!,
                200,
                216
            )
        } catch (e: Exception) {
            Timber.w(e, "cannot make a file")
            // Returns null when the photo could not be processed.
            photoScaled = null
        } finally {
            // The stream is closed whether decoding succeeded or failed.
            inputStream?.close()
        }
        return photoScaled
    }

    private fun uriToString(uri: Uri): String {
        return uri.toString()
    }

    fun syncThumbnailImage(destinationList: List<Destination2>) {
        for (destination in destinationList) {
            val imageUrl = destination.imageUrl
            val isSyncDelete = destination.isSyncDelete
            // Entries without an image URL are skipped, even when they are marked for sync
            // deletion.
            if (TextUtils.isEmpty(imageUrl)) {
                continue
            }

            val destinationId = destination.destinationId.toString()
            val path = getDestinationImageFilePath(destinationId)

            if (isSyncDelete) {
                Timber.d("===== delete imagePath : $path")
                FileUtils2.deleteFile(path)
                removeCachedBitmap(path)
            } else {
                Timber.d("===== download imagePath : $path")

                val image =
                    BeehiveImageUtils.getDownloadImage(imageUrl!!, 3000, 10000, 100, 2)
                if (image != null) {
                    // Resize image.
                    val resizeImage = BeehiveImageUtils.resizeBitmap(
                        image,
                        200,
                        216
                    )
                    // Save image.
                    BeehiveImageUtils.saveImageToFilePath(resizeImage, path)
                    removeCachedBitmap(path)
                    // Only the resized copy is recycled, since it is already written to disk and
                    // not cached.
                    resizeImage.recycle()
                }
            }
        }
    }

    /**
     * This exposes the method as a static for Java callers. Nothing runs until the Completable is
     * subscribed, and the work then runs on the io scheduler.
     */
    @JvmStatic
    fun downloadBeehiveBannerImage(): Completable {
        return Completable.fromCallable {
            downloadBeehiveImages()
        }.subscribeOn(Schedulers.io())
    }

    private fun downloadBeehiveImages() {
        // The directory is listed once, before the loop, so files downloaded during this pass are
        // not in the list.
        val bannerImageFileList = FileUtils2.getFileList(bannerImagePath)
        val bannerImageFileListSize = bannerImageFileList?.size ?: 0

        val beehiveAdList = BeehiveAdManager.getInstance().beehiveAdList

        if (beehiveAdList != null) {
            // The iterator starts at the end, so ads are visited from last to first.
            val iterator = beehiveAdList.listIterator(beehiveAdList.size)
            while (iterator.hasPrevious()) {
                val beehiveModelAd = iterator.previous()
                if (beehiveModelAd == null || TextUtils.isEmpty(beehiveModelAd.imageUrl)) {
                    continue
                }

                val imageName = beehiveModelAd.md5ImageUrl

                var downloadImage = true

                for (i in 0 until bannerImageFileListSize) {
                    val file = bannerImageFileList!![i]

                    val localFileName = file.name

                    // A prefix match counts as already downloaded. For example, md5 name "ab12"
                    // matches the local file "ab12.png".
                    if (localFileName.startsWith(imageName!!)) {
                        downloadImage = false
                        break
                    }
                }

                if (downloadImage) {
                    BeehiveImageUtils.downloadImageFile(
                        beehiveModelAd.imageUrl,
                        getBannerImageFilePath(beehiveModelAd.md5ImageUrl),
                        1
                    )
                }
            }
        }
    }
}
