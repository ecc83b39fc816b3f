/*
 * Gson adapter that saves and restores the SignedTurnOnStatus user state. On reading, it takes the
 * integer "value" field and resolves it with SignedTurnOnStatus.toType to a Type. It then
 * deserializes the whole object again as that type. Writing delegates to toSerialize.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import app.melneno.SignedTurnOnStatus
import app.melneno.toSerialize
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * 로컬 상태저장을 위해 쓰이는 Gson Adapter.
 */
internal class MelneNoUserStateAdapter : JsonDeserializer<SignedTurnOnStatus>, JsonSerializer<SignedTurnOnStatus> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SignedTurnOnStatus? {
        // A null element, or one with no "value" field, gives null right away.
        return json?.asJsonObject?.get("value")?.asInt?.let {
            SignedTurnOnStatus.toType(it).let { type ->
                runCatching {
                    // The same JSON object is read again as the chosen type; any exception during
                    // this step becomes null instead of failing the load.
                    context?.deserialize<SignedTurnOnStatus>(json, type)
                }.getOrNull()
            }
        }


    }

    override fun serialize(
        src: SignedTurnOnStatus?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source gives a null element; otherwise the object's own toSerialize supplies the
        // JSON.
        return src?.toSerialize()
    }
}
