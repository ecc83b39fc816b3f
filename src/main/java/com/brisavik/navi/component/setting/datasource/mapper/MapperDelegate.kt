/*
 * Implements both mapping directions of BidirectionalMapper by throwing MapperException for every
 * input, so no value is ever converted through this class.
 */
package com.brisavik.navi.component.setting.datasource.mapper

import app.mapper4.BidirectionalMapper

class MapperDelegate<I, O> : BidirectionalMapper<I, O> {

    @Throws(MapperException::class)
    override fun forwardMap(input: I): O = throw MapperException("Mapper is not implemented")

    @Throws(MapperException::class)
    override fun reverseMap(output: O): I = throw MapperException("Mapper is not implemented")

    class MapperException(message: String) : Exception(message)
}
