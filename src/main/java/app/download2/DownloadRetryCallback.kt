/*
 * Handles the bytes of one file download started by ResourceCache.startFileDownload and checks
 * them against the expected MD5 in the download info. A transport error is reported as C201 at
 * once. A matching hash fills the shared progress object with the full size and merged compressed
 * data. A mismatch starts the download again through the store with the count raised by one.
 */
package app.download2

import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.json.md5Hex
import app.map4.MergedCompressData
import app.transfer.DownloadProgress

class DownloadRetryCallback(
	private val info: DownloadInfo,
	private val inputResourceID: Int,
	private val inputCallback: ((ErrorDetails?, DownloadProgress?) -> Unit)?,
	private val progress: DownloadProgress,
	private val fileName: String,
	private val tempFolder: String,
	private val inputOriginUrl: String,
	private val retryCount: Int,
	private val store: ResourceCache
) : (ByteArray?, ErrorDetails?) -> Unit {
	override fun invoke(bytes: ByteArray?, error: ErrorDetails?) {
		if (error != null) {
			val failed = DownloadProgress(info.url, inputResourceID, -1f)
			inputCallback?.invoke(ErrorFactory.errorWithCode("C201", "File not Found on Redirection position"), failed)
		} else if (info.md5 == bytes?.md5Hex()) {
			progress.percent = 100f
			progress.totalSize = bytes!!.size.toLong()
			progress.compressData = MergedCompressData(fileName, tempFolder, bytes, info.id, info.md5, inputResourceID)
			inputCallback?.invoke(null, progress)
		} else {
			// Unlike the transport-error case, this failure progress also carries the origin URL.
			val failed = DownloadProgress(info.url, inputResourceID, -1f, url = inputOriginUrl)
			// Starting from 0, attempts run with counts 0, 1, 2 and 3, and only a mismatch on the
			// count-3 attempt is reported.
			if (retryCount < 3) {
				store.startFileDownload(inputResourceID, inputOriginUrl, info, retryCount + 1, inputCallback)
			} else {
				inputCallback?.invoke(ErrorFactory.errorWithCode("C201", "File not Found on Redirection position"), failed)
			}
		}
	}
}
