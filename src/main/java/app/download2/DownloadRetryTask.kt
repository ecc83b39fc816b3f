/*
 * Stores the fetch arguments so run() can repeat owner.fetch later, passing null last.
 */
package app.download2

internal class DownloadRetryTask(
    private val owner: DataClient,
    private val url: String,
    private val key: Int,
    private val version: Int,
) {

    suspend fun run() {
        owner.fetch(url, key, version, null)
    }
}
