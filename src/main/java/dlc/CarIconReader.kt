/*
 * Reads car icon images from a content's .dlc file. The layout is a type byte that must equal 1,
 * an int count of GPS-on entries followed by those entries, then an int count of GPS-off entries
 * followed by those entries. Each entry is an int size followed by encoded image bytes. The public
 * methods resolve the path through DlcPathInfoProvider and either decode one bitmap by index or
 * decode both sections into a GpsIconSet, turning every read or decode failure into null.
 */
package dlc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class CarIconReader(private val dlcPathInfoProvider: DlcPathInfoProvider) {

    private fun loadCarIconBitmap(filePath: String, isGpsOn: Boolean, idx: Int): Bitmap? {
        var f: RandomAccessFile? = null
        try {
            f = RandomAccessFile(File(filePath), "r").apply {
                val imageType = readByte().toInt()
                // Any other type byte means the file is not in the expected layout, so null is
                // returned before any count is read.
                if (imageType != 1) {
                    return null
                }
            }
            val onIconCount = f.readInt()
            // The GPS-on section comes first, so it can be searched directly from the current
            // position.
            if (isGpsOn) {
                return readBitmapAt(f, onIconCount, idx)
            }

            // skip the GPS-on icons to reach the GPS-off section
            for (i in 0 until onIconCount) {
                // Each size is read and its bytes are skipped without decoding; for example, two
                // on-icons of sizes 40 and 60 advance the pointer by 4+40+4+60 bytes.
                f.skipBytes(f.readInt())
            }

            val offIconCount = f.readInt()
            return readBitmapAt(f, offIconCount, idx)
        } catch (ignored: Exception) {
        } finally {
            try { f?.close() } catch (ignored: IOException) { }
        }
        return null
    }

    private fun loadCarIconData(filePath: String): GpsIconSet? {
        var f: RandomAccessFile? = null
        try {
            f = RandomAccessFile(File(filePath), "r").apply {
                val imageType = readByte().toInt()
                if (imageType != 1) {
                    return null
                }
            }
            val onIconCount = f.readInt()
            val onIconList = readBitmapList(onIconCount, f)
            val offIconCount = f.readInt()
            val offIconList = readBitmapList(offIconCount, f)

            return GpsIconSet(onIconList, offIconList)
        } catch (ignored: Exception) {
        } finally {
            try { f?.close() } catch (ignored: IOException) { }
        }

        return null
    }

    fun getCarIconBitmap(contentId: String, isGpsOn: Boolean, idx: Int): Bitmap? {
        val filePath =
            dlcPathInfoProvider.getDlContentsFilePath(contentId, DlcType.CAR_ICON)
        return loadCarIconBitmap(filePath, isGpsOn, idx)
    }

    fun getCarIconData(contentId: String): GpsIconSet? {
        val filePath =
            dlcPathInfoProvider.getDlContentsFilePath(contentId, DlcType.CAR_ICON)
        return loadCarIconData(filePath)
    }

    companion object {

        // entries are stored as an int size followed by the encoded image bytes
        private fun readBitmapAt(f: RandomAccessFile, count: Int, idx: Int): Bitmap? {
            // For idx 2 and count 3, entries 0 and 1 are skipped by their sizes and entry 2 is
            // decoded; an idx that is negative or not below count matches no entry and leaves
            // null.
            var bitmap: Bitmap? = null
            for (i in 0 until count) {
                val size = f.readInt()
                if (i == idx) {
                    checkEntrySize(f, size)
                    val byteArray = ByteArray(size)
                    f.read(byteArray, 0, size)
                    // decodeByteArray yields null for bytes it cannot decode, and that null is
                    // returned as is.
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, size)
                    break
                }
                f.skipBytes(size)
            }
            return bitmap
        }

        // returns an empty list if any entry fails to read or decode
        private fun readBitmapList(num: Int, f: RandomAccessFile): MutableList<Bitmap> {
            var id = 0
            val bitmapDataList: MutableList<Bitmap> = ArrayList()
            while (id < num) {
                try {
                    val size = f.readInt()
                    checkEntrySize(f, size)
                    val byteArray = ByteArray(size)
                    f.read(byteArray, 0, size)
                    val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, size)
                    // An undecodable entry gives a null bitmap, and the !! turns it into an
                    // exception that is handled like a read failure.
                    bitmapDataList.add(bitmap!!)
                    id++
                } catch (e: Exception) {
                    bitmapDataList.clear()
                    break
                }
            }

            return bitmapDataList
        }

        // an entry cannot be negative or extend past the end of the file
        private fun checkEntrySize(f: RandomAccessFile, size: Int) {
            // Comparing against the bytes left before allocating stops a corrupt size from
            // creating an oversized array; with length 100 and pointer 10, size 90 passes and size
            // 91 is rejected.
            if (size < 0 || size.toLong() > f.length() - f.filePointer) {
                throw IOException("Invalid entry size: $size")
            }
        }
    }
}
