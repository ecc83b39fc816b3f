/*
 * Stand-in for the data classes of the Tiara analytics SDK, which no registry serves; it is not
 * that library. Each class holds the fields of one part of a log, built by its Builder.
 */
package com.kakao.tiara.data

enum class ActionKind {
    ClickContent, Search, Share
}

enum class IdType {
    APP_USER_ID, UUID
}

/**
 * Builds a string map; each setter stores one key.
 */
abstract class FieldsBuilder<B : FieldsBuilder<B>> {
    val fields = linkedMapOf<String, String>()

    @Suppress("UNCHECKED_CAST")
    protected fun put(key: String, value: String): B {
        fields[key] = value
        return this as B
    }
}

class Click(val fields: Map<String, String>) {
    class Builder : FieldsBuilder<Builder>() {
        fun layer1(value: String) = put("layer1", value)
        fun layer2(value: String) = put("layer2", value)
        fun layer3(value: String) = put("layer3", value)
        fun copy(value: String) = put("copy", value)
        fun build() = Click(fields)
    }

    override fun toString() = fields.toString()
}

class Meta(val fields: Map<String, String>) {
    class Builder : FieldsBuilder<Builder>() {
        fun id(value: String) = put("id", value)
        fun name(value: String) = put("name", value)
        fun category(value: String) = put("category", value)
        fun categoryId(value: String) = put("category_id", value)
        fun type(value: String) = put("type", value)
        fun subcategory(value: String) = put("subcategory", value)
        fun provider(value: String) = put("provider", value)
        fun providerId(value: String) = put("provider_id", value)
        fun build() = Meta(fields)
    }

    override fun toString() = fields.toString()
}

class Search(val fields: Map<String, String>) {
    class Builder : FieldsBuilder<Builder>() {
        fun searchTerm(value: String) = put("search_term", value)
        fun searchType(value: String) = put("search_type", value)
        fun build() = Search(fields)
    }

    override fun toString() = fields.toString()
}

class Usage(val fields: Map<String, String>) {
    class Builder : FieldsBuilder<Builder>() {
        fun duration(value: String) = put("duration", value)
        fun scrollPercent(value: String) = put("scroll_percent", value)
        fun scrollHeight(value: String) = put("scroll_height", value)
        fun scrollTop(value: String) = put("scroll_top", value)
        fun scrollInnerHeight(value: String) = put("scroll_inner_height", value)
        fun scrollBottom(value: String) = put("scroll_bottom", value)
        fun build() = Usage(fields)
    }

    override fun toString() = fields.toString()
}

class ViewImpContent(val fields: Map<String, String>) {
    class Builder : FieldsBuilder<Builder>() {
        fun impType(value: String) = put("imp_type", value)
        fun impArea(value: String) = put("imp_area", value)
        fun name(value: String) = put("name", value)
        fun build() = ViewImpContent(fields)
    }

    override fun toString() = fields.toString()
}

class ContentList<T> {
    val contents = mutableListOf<T>()

    fun addContent(content: T) {
        contents.add(content)
    }

    override fun toString() = contents.toString()
}
