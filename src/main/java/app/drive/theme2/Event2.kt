package app.drive.theme2

/**
 *  같은 데이터를 중복전송을 하지 않도록 체크하기 위한 Wrapping
 */
open class Event2<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the contentIfNotHandled and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // Only the first call returns content. Every later call returns null.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

    /**
     * Only the contents are compared, not the handled flag. A null content on other gives false.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Event2<*>)?.peekContent()?.let { content == it } ?: false
    }
}
