package info

/**
 * Answers named facts about an SDK, such as its "version".
 */
interface InfoProvider {
    fun getInfo(key: String): String?
}
