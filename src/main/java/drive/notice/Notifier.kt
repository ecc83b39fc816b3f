/*
 * Declares notifier operations: start with title and content, stop, and clear.
 */
package drive.notice

interface Notifier {
    fun start(title: String, content: String)
    fun stop()
    fun clear()
}
