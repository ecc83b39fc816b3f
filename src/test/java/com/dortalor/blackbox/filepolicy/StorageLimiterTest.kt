package com.dortalor.blackbox.filepolicy

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.File

// The blackbox recorder's storage rules: room before a recording, and the size cap of its folder after one.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageLimiterTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun file(name: String, size: Int) = folder.newFile(name).apply { writeBytes(ByteArray(size)) }

    @Test
    fun theOldestRecordingsGoUntilTheFolderFitsItsCap() {
        file("20260101_0900.mp4", 40)
        file("20260101_0901.mp4", 40)
        file("20260101_0902.mp4", 40)
        file("notes.txt", 100)

        StorageLimiter().secureStorageSpace(80, File(folder.root, "20260101_0903.mp4"))

        assertEquals(listOf("20260101_0901.mp4", "20260101_0902.mp4", "notes.txt"), folder.root.list()!!.sorted())
    }

    @Test
    fun anUncappedFolderKeepsEveryRecording() {
        file("20260101_0900.mp4", 40)
        file("20260101_0901.mp4", 40)

        StorageLimiter().secureStorageSpace(StorageLimiter.INFINITY_STORAGE_SIZE, File(folder.root, "20260101_0902.mp4"))

        assertEquals(2, folder.root.list()!!.size)
    }

    @Test(expected = FilePolicyError.MinimumStoragePolicyError::class)
    fun aRecordingIsRefusedWithTenMebibytesOrLessFree() {
        // 2560 blocks of 4096 bytes: exactly 10 MiB.
        ShadowStatFs.registerStats(folder.root, 10_000, 2560, 2560)

        StorageLimiter().checkMinimumStorageSize(File(folder.root, "20260101_0900.mp4").path)
    }

    @Test
    fun aRecordingMayStartWithMoreThanTenMebibytesFree() {
        ShadowStatFs.registerStats(folder.root, 10_000, 2561, 2561)

        StorageLimiter().checkMinimumStorageSize(File(folder.root, "20260101_0900.mp4").path)
    }
}
