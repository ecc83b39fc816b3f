package app.map4

class SendRequestLambda(
    private val startIndex: Int,
    private val sessionId: Int,
    private val requestId: String
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // Returns null without fetching when no data client is set. Unit means the fetch was
        // issued.
        val loader = MeshLoader.dataClient ?: return null
        loader.fetch(requestId, startIndex, sessionId, null)
        return Unit
    }
}
