package app.map4

import app.download2.DataClient
import java.io.Serializable

class FetchStyleLambda(
    private val styleKey: String,

    private val version: Int,

    private val params: Map<String, Serializable?>
) {
    suspend operator fun invoke() {
        // With no main database helper the call returns at once and saves nothing.
        val dbHelper = SqliteMapCache.mainDbHelper ?: return;
        val chunkCount = DataClient.version;
        // Stores the params under styleKey and version.
        dbHelper.save(styleKey, version, params, null);
    }
}
