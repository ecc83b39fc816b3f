package app.home2

/**
 * content defaults to null, so groupId and pageId alone identify a tab.
 */
data class CurrentTabData(
        val groupId: String,
        val pageId: String,
        val content: String? = null)

/**
 * The name the tab navigation and the tab store use for a tab entry.
 */
typealias PageTabData = CurrentTabData
