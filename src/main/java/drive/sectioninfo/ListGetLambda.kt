package drive.sectioninfo

import app.route.list.SectionInfoItem as ListItem

class ListGetLambda(
    private val items: List<ListItem>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items, even though the result is
     * unused.
     */
    override fun invoke(index: Int): Any? {
        // The item is only looked up; no content type is assigned.
        items[index]
        return null
    }
}
