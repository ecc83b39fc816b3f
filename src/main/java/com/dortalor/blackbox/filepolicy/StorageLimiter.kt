/*
 * Guards recording storage in two ways. checkMinimumStorageSize throws when the target's parent
 * directory has 10 MiB or less free. secureStorageSpace deletes .mp4 files in that directory, in
 * path order, until the bytes freed cover how far their total exceeds a size cap. Both return
 * quietly when the parent is missing or is not a directory.
 */
package com.dortalor.blackbox.filepolicy

import android.os.StatFs
import java.io.File

internal class StorageLimiter {
    companion object {
        /**
         * Passing this as maxDirectorySize turns off deletion entirely.
         */
        const val INFINITY_STORAGE_SIZE = -1L
        private const val MINIMUM_SPACE = 10L * 1024L * 1024L
    }

    private fun findExistingParent(targetFile: File) = targetFile.parentFile
        ?.takeIf { it.isDirectory }

    private fun listMp4Files(directory: File) = directory.listFiles()
        ?.filter { it.isFile && it.name.endsWith(".mp4") }
        ?.sorted()

    private fun readAvailableBytes(directory: File) = StatFs(directory.path)
        .availableBytes

    private fun deleteFilesToFree(
        fileList: List<File>,
        requiredSize: Long
    ) {
        var remainingSize = requiredSize

        // Only successful deletes count toward the freed amount, so a file that cannot be deleted
        // makes the loop try the next one.
        for (file in fileList) {
            if (remainingSize <= 0L) break

            val size = file.length()
            val deleted = file.delete()
            if (deleted) remainingSize -= size
        }
    }

    private fun totalFileSize(fileList: List<File>) = fileList
        .sumOf { it.length() }

    @Throws(FilePolicyError.MinimumStoragePolicyError::class)
    fun checkMinimumStorageSize(targetPath: String) {
        val directory = findExistingParent(File(targetPath)) ?: return
        val availableBytes = readAvailableBytes(directory)

        if (availableBytes <= MINIMUM_SPACE) {
            throw FilePolicyError.MinimumStoragePolicyError
        }
    }

    fun secureStorageSpace(
        maxDirectorySize: Long,
        targetFile: File
    ) {
        if (maxDirectorySize == INFINITY_STORAGE_SIZE) return

        val directory = findExistingParent(targetFile) ?: return
        val fileList = listMp4Files(directory) ?: return
        val totalSize = totalFileSize(fileList)

        // Example: with 120 MB of .mp4 files and a 100 MB cap, 20 MB must be freed. A zero or
        // negative excess deletes nothing, because the loop breaks before the first file.
        deleteFilesToFree(fileList, totalSize - maxDirectorySize)
    }
}
