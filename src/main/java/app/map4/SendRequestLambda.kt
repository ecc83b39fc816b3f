package app.map4

class SendRequestLambda(
    private val startIndex: Int,
    private val sessionId: Int,
    private val requestId: String
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // Returns null without writing when no main database helper is set. Unit means the record's
        // version was written.
        val loader = SqliteMapCache.mainDbHelper ?: return null
        loader.updateRecord(requestId, sessionId, startIndex)
        return Unit
    }
}
