/*
 * A Gson deserializer that chooses a `CompositeDeepLinkModel` subtype from the object's "page"
 * field and hands the rest of the work to Gson's context. It returns null when the input is null
 * or has no page.
 */
package com.brisavik.navi.vertical.composite.app.deeplink.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import deeplink.CompositeDeepLinkModel
import java.lang.reflect.Type

class CompositeDeepLinkDeserializer : JsonDeserializer<CompositeDeepLinkModel> {
    companion object {
        private const val KEY_PAGE = "page"
        private const val PAGE_POI_DETAIL = "POI_DETAIL"
        private const val PAGE_PRODUCT_DETAIL = "PRODUCT_DETAIL"
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CompositeDeepLinkModel? {
        // Uppercasing makes the match case-insensitive; for example, "product_detail" selects
        // `ProductDetail`.
        val page = json?.asJsonObject?.get(KEY_PAGE)?.asString?.uppercase() ?: return null

        val typeConst = when (page) {
            PAGE_POI_DETAIL -> CompositeDeepLinkModel.PoiDetail::class.java
            PAGE_PRODUCT_DETAIL -> CompositeDeepLinkModel.ProductDetail::class.java
            else -> null
        }

        // Any exception thrown during the delegated deserialization is caught, and null is
        // returned in its place.
        return runCatching {
            context?.deserialize<CompositeDeepLinkModel>(json, typeConst)
        }.getOrNull()
    }
}
