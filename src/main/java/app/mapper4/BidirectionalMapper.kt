package app.mapper4

import com.brisavik.navi.component.setting.datasource.mapper.MapperDelegate

interface BidirectionalMapper<I, O> {
    @Throws(MapperDelegate.MapperException::class)
    fun forwardMap(value: I): O

    @Throws(MapperDelegate.MapperException::class)
    fun reverseMap(value: O): I
}
