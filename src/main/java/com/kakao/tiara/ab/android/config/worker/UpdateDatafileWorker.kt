/*
 * Runs as a background WorkManager job that downloads a datafile from the "url" input and saves it
 * in the cache named by the "fileName" input, on the downloader's network dispatcher.
 */
package com.kakao.tiara.ab.android.config.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.datafile.DatafileCacheRegistry as DatafileCacheManager
import app.datafile.DatafileDownloader as DatafileClient
import app.datafile.LoggerProvider
import kotlinx.coroutines.withContext

class UpdateDatafileWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = withContext(DatafileClient.networkDispatcher) {
        val datafileClient = DatafileClient(applicationContext)

        // A missing URL or a null download result fails the job without retry.
        val url = inputData.getString(URL) ?: return@withContext Result.failure()
        val datafile =
            datafileClient.downloadDatafile(url) ?: return@withContext Result.failure()

        // The file name is checked only after downloading, so a missing name still costs a
        // download before failing.
        val fileName = inputData.getString(FILE_NAME) ?: return@withContext Result.failure()
        val cache = DatafileCacheManager.getDatafileCache(applicationContext, fileName)
        cache.save(datafile)

        return@withContext Result.success()
    }

    companion object : LoggerProvider {
        const val URL = "url"
        const val FILE_NAME = "fileName"
    }
}
