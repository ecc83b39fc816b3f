package app.mapper3

import app.electro.model.BookmarkEvbeLio
import app.electro.mapper.toEvbeLio
import app.electro.model.PlaceCategory
import app.electro.model2.BookmarkEvbeLioResp

fun BookmarkEvbeLioResp.toDomainModel(): BookmarkEvbeLio {
    return BookmarkEvbeLio(
        id = id,
        name = metaStation.name,
        station = metaStation.toEvbeLio(),
        category = category?.uppercase()?.let {
            // The value is uppercased before lookup. A name with no matching constant, like
            // a null category, falls back to DEFAULT.
            runCatching { PlaceCategory.valueOf(it) }.getOrNull()
        } ?: PlaceCategory.DEFAULT
    )
}
