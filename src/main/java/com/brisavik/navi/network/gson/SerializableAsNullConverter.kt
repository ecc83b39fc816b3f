/*
 * A Gson factory for classes with at least one FieldMarker field. When writing, it keeps nulls in
 * those marked fields and drops nulls in all other fields. Field names come from SerializedName or
 * the Java field name. Reading is passed to the next adapter unchanged.
 */
package com.brisavik.navi.network.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import dlc.marker.FieldMarker
import java.lang.reflect.Field

class SerializableAsNullConverter : TypeAdapterFactory {

    private fun Field.resolveSerializedName(): String {
        val annotation = declaredAnnotations.find { it is SerializedName } as? SerializedName
        return annotation?.value ?: this.name
    }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Only fields declared on this exact class are scanned; inherited fields count as neither
        // marked nor unmarked.
        val fields = type.getRawType().declaredFields
        val markedFieldNames = fields.filter {
            it.declaredAnnotations.any { annotation -> annotation is FieldMarker }
        }.map { it.resolveSerializedName() }

        val unmarkedFieldNames = fields.map { it.resolveSerializedName() } - markedFieldNames
        // Returning null lets Gson use its other factories for types with no marked field.
        return if (markedFieldNames.isNotEmpty()) {
            object : TypeAdapter<T>() {

                /**
                 * getDelegateAdapter skips this factory, so the delegate doesn't recurse back into
                 * it.
                 */
                private val delegateAdapter = gson.getDelegateAdapter(this@SerializableAsNullConverter, type)

                private val jsonElementAdapter =
                    gson.getAdapter(JsonElement::class.java)

                override fun read(reader: JsonReader): T? = delegateAdapter.read(reader)

                // Null values of unmarked fields are dropped; marked fields are written even when null.
                override fun write(writer: JsonWriter, value: T?) {
                    if (value == null) {
                        writer.nullValue()
                        return
                    }
                    val valueJsonObject = delegateAdapter.toJsonTree(value).asJsonObject
                    // For example, with marked a and unmarked b both null, the tree
                    // {a:null,b:null} becomes {a:null}.
                    unmarkedFieldNames.filter { fieldName -> valueJsonObject[fieldName] is JsonNull }
                        .forEach { fieldName -> valueJsonObject.remove(fieldName) }

                    // Turned on so the remaining nulls are written, then restored to the caller's
                    // setting.
                    val oldIsSerializeNulls = writer.serializeNulls
                    writer.serializeNulls = true
                    jsonElementAdapter.write(writer, valueJsonObject)
                    writer.serializeNulls = oldIsSerializeNulls
                }
            }
        } else {
            null
        }
    }
}
