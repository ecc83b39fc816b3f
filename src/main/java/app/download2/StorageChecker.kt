/*
 * Compares the free external-storage megabytes, taken from StatFs block counts, with the requested
 * amount.
 */
package app.download2

import android.os.Environment
import android.os.StatFs

object StorageChecker {
    fun hasEnoughStorage(requiredMegaBytes: Long): Boolean {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val stat = StatFs(externalStorageDirectory.path)
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        val megAvailable = bytesAvailable / (1024L * 1024L)
        // The division truncates and the test is strict, so 1.9 MB free against 1 required returns
        // false.
        return megAvailable > requiredMegaBytes
    }
}
