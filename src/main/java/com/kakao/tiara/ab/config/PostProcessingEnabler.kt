/*
 * Gson factory that calls postProcess on each PostProcessable right after the normal adapter reads
 * it. Nested objects are read first, so they are already processed when the object holding them is
 * processed.
 */
package com.kakao.tiara.ab.config

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import experiment.config.PostProcessable
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

// Wraps the delegate adapter so every deserialized PostProcessable gets postProcess() called
class PostProcessingEnabler: TypeAdapterFactory {

    override fun <T: Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the returned adapter does not wrap itself
        // again.
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        return object: TypeAdapter<T>() {
            override fun read(reader: JsonReader): T {
                val obj = delegateAdapter.read(reader)
                if (obj is PostProcessable) obj.postProcess()
                return obj
            }

            // Writing passes straight through, since postProcess has no output counterpart.
            override fun write(out: JsonWriter?, value: T) {
                delegateAdapter.write(out, value)
            }
        }
    }

}
