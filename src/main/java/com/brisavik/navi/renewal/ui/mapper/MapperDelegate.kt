/*
 * Implements both directions of BidirectionalMapper by always throwing MapperException, so any
 * mapping call routed through this delegate fails at runtime.
 */
package com.brisavik.navi.renewal.ui.mapper

import mapper.BidirectionalMapper

class MapperDelegate<I, O> : BidirectionalMapper<I, O> {
    @Throws(MapperException::class)
    override fun forwardMap(value: I): O {
        throw MapperException("Mapper is not implemented")
    }

    @Throws(MapperException::class)
    override fun reverseMap(value: O): I {
        throw MapperException("Mapper is not implemented")
    }

    class MapperException(message: String) : Exception(message)
}
