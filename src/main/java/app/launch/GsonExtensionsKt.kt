/*
 * Kotlin extensions over shared Gson instances that turn objects into JSON strings or trees and
 * parse strings, readers or trees back into a type the caller supplies. The default instance
 * leaves out null fields, and toJson switches to a null-keeping instance when asked.
 */
package app.launch

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import java.io.Reader
import java.lang.reflect.Type

private val gson = Gson()
private val prettyGson = GsonBuilder().setPrettyPrinting().create()
private val nullSerializingGson = GsonBuilder().serializeNulls().create()

fun Any.toJsonTree(): JsonElement {
    return gson.toJsonTree(this)
}

fun <T> JsonElement.fromJson(type: Type): T? = gson.fromJson(this, type)

fun <T> Reader.fromJson(type: Type): T? = gson.fromJson(this, type)

fun <T> String.fromJson(type: Type): T? = gson.fromJson(this, type)

@JvmOverloads
fun Any.toJson(serializeNulls: Boolean = false): String =
    (if (serializeNulls) nullSerializingGson else gson).toJson(this)

/**
 * Parsing into a raw Map gives Gson's untyped maps, where JSON numbers come back as Double.
 */
fun JsonElement.toMap() = fromJson<Map<String, Any>?>(Map::class.java)

fun String.toMap() = fromJson<Map<String, Any>?>(Map::class.java)
