package mapper

import com.brisavik.navi.renewal.ui.mapper.MapperDelegate

/**
 * Two-way conversion; either direction may throw MapperDelegate.MapperException instead of
 * returning.
 */
interface BidirectionalMapper<I, O> {
    @Throws(MapperDelegate.MapperException::class)
    fun forwardMap(value: I): O

    @Throws(MapperDelegate.MapperException::class)
    fun reverseMap(value: O): I
}
