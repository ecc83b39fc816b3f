/*
 * Runs a native similarity lookup and installs the dictionary files it reads. The native library
 * loads once, when the object is first used. init extracts a versioned dictionary zip, either
 * downloaded or bundled, into a temp folder under the no-backup directory, checks each entry path
 * and renames the folder into place. getSimilarMaxN needs the config path that init records, so it
 * returns an empty string until init succeeds, or whenever the library is missing.
 */
package com.kakao.i.similar

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.Request

object Similar {
    private const val TAG = "Similar"
    private const val DEBUG = false
    private const val ALABASTA = "alabasta"
    private const val ALABASTA_RES_FILE_NAME = "kg2p_dic.cfg"
    private const val ASSET_VERSION = "1.7.1"
    private const val IS_ASSET_DOWNLOADABLE = true
    private const val LOCAL_ASSET_NAME = "${ALABASTA}_$ASSET_VERSION.0.zip"
    private const val ASSET_URL = "https://cdn.example/dn/eva_res/similarlib/$ASSET_VERSION.0/$LOCAL_ASSET_NAME"

    private lateinit var alabastaResPath: String

    /**
     * Evaluated once when the object initializes. Any Throwable from loading, such as the library
     * being absent for the device ABI, leaves this false, and init then returns at once.
     */
    private val libLoaded = try {
        System.loadLibrary("teltevio-similar")
        true
    } catch (e: Throwable) {
        false
    }

    /**
     * @return returns empty string if similar library is not available
     */
    fun getSimilarMaxN(query: String, contacts: String): String {
        // Any Throwable yields null and then the empty string, including reading alabastaResPath
        // before init set it or an unlinked native method.
        return try {
            getSimilarMaxN(alabastaResPath, query, contacts)
        } catch (e: Throwable) {
            null
        } ?: ""
    }

    fun init(context: Context) {
        if (libLoaded.not()) return

        val appContext = context.applicationContext

        val alabastaDir = File(ContextCompat.getNoBackupFilesDir(appContext), ALABASTA)
        val versionDir = File(alabastaDir, ASSET_VERSION)

        // An existing version folder is taken as complete with no file check. Extraction writes to
        // temp, and a folder by this name is created only by the rename below.
        if (versionDir.exists()) {
            if (DEBUG) Log.d(TAG, "${versionDir.absolutePath} exists")
            alabastaResPath = File(versionDir, ALABASTA_RES_FILE_NAME).absolutePath
            return
        }

        try {
            alabastaDir.deleteRecursively()
            val tempDir = File(alabastaDir, "temp")
            if (IS_ASSET_DOWNLOADABLE) downloadDictionaryTo(tempDir)
            else localDictionaryTo(appContext, tempDir)
            // Unpacking into temp first keeps a half-written archive from sitting under the
            // version name that the check above accepts.
            tempDir.renameTo(versionDir)
            if (DEBUG) Log.d(TAG, "${versionDir.absolutePath} assets copied")
            alabastaResPath = File(versionDir, ALABASTA_RES_FILE_NAME).absolutePath

        } catch (e: IOException) {
            // Only IOException is caught here. alabastaResPath stays unset, so later lookups
            // return an empty string, while other exceptions reach the caller.
            if (DEBUG) Log.e(TAG, "Failed to copy assets : $e", e)
        }
    }

    /**
     * OkHttp's execute is synchronous, so the calling thread blocks until the whole archive is
     * unpacked. A non-success status, a missing body or an archive with no entries each throw
     * IOException, which init catches.
     */
    private fun downloadDictionaryTo(targetDir: File) {
        val buffer = ByteArray(2048)
        targetDir.mkdirs()

        val client = OkHttpClient()
        val request = Request.Builder().url(ASSET_URL).build()

        FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
            if (!response.isSuccessful) throw IOException("Unexpected response: ${response.code}")
            response.body?.byteStream()?.buffered()?.let { input ->
                ZipInputStream(input).use { zip ->
                    if (DEBUG) Log.d(TAG, zip.toString())
                    var entry = zip.nextEntry
                    if (entry == null) throw IOException("No entries in dictionary archive")
                    while (entry != null) {
                        val file = entryFile(targetDir, entry.name)
                        if (entry.isDirectory) {
                            file.mkdirs()
                            if (DEBUG) Log.d(TAG, entry.name + " make dirs")
                        } else {
                            // Parent folders are made here as well, since an archive may list a
                            // file without a directory entry before it.
                            if (!file.parentFile.exists()) {
                                file.parentFile.mkdirs()
                            }
                            file.outputStream().buffered().use { output ->
                                while (true) {
                                    val size = zip.read(buffer)
                                    if (size <= 0) break
                                    output.write(buffer, 0, size)
                                }
                            }
                        }
                        zip.closeEntry()
                        entry = zip.nextEntry
                    }
                }
            } ?: throw IOException("Empty response body")
        }

    }

    /**
     * Does the same unpacking as downloadDictionaryTo but reads the bundled asset. An archive with
     * no entries is accepted here and leaves temp empty.
     */
    private fun localDictionaryTo(context: Context, targetDir: File) {
        val buffer = ByteArray(2048)
        targetDir.mkdirs()

        context.assets.open(LOCAL_ASSET_NAME).buffered().let { input ->
            ZipInputStream(input).use { zip ->
                if (DEBUG) Log.d(TAG, zip.toString())
                var entry = zip.nextEntry
                while (entry != null) {
                    val file = entryFile(targetDir, entry.name)
                    if (entry.isDirectory) {
                        file.mkdirs()
                        if (DEBUG) Log.d(TAG, entry.name + " make dirs")
                    } else {
                        if (!file.parentFile.exists()) {
                            file.parentFile.mkdirs()
                        }
                        file.outputStream().buffered().use { output ->
                            while (true) {
                                val size = zip.read(buffer)
                                if (size <= 0) break
                                output.write(buffer, 0, size)
                            }
                        }
                    }
                    zip.closeEntry()
                    entry = zip.nextEntry
                }
            }
        }

    }

    /**
     * Resolves an entry name under targetDir and rejects any name that lands outside it once
     * canonicalized. With base /d/temp, the name ../x resolves to /d/x, which neither equals the
     * base nor starts with /d/temp/, so IOException is thrown.
     */
    private fun entryFile(targetDir: File, name: String): File {
        val file = File(targetDir, name)
        val base = targetDir.canonicalFile
        val resolved = file.canonicalFile
        // Appending the separator keeps a sibling such as temp2 from passing a plain prefix test
        // against temp.
        if (resolved != base && !resolved.path.startsWith(base.path + File.separator)) {
            throw IOException("Zip entry is outside of the target directory: $name")
        }
        return file
    }

    private external fun getSimilarMaxN(alabastaResPath: String, query: String, contacts: String): String

}
