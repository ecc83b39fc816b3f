/*
 * Stores an event as one line of JSON text. write turns the event into a JSON object and writes
 * its string form, and read parses only the next line of the reader back into an event.
 */
package com.kakao.adfit.crash

import com.kakao.adfit.event.Event
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer

internal class JsonEventSerializer : EventSerializer {
    @Throws(IOException::class)
    override fun read(reader: Reader): Event? {
        // Reuses the caller's BufferedReader when one is passed, so any lines after this one stay
        // in that reader for the next call.
        val bufferedReader = reader as? BufferedReader ?: BufferedReader(reader, DEFAULT_BUFFER_SIZE)
        val line = bufferedReader.readLine()
        // A missing line at end of stream, or a blank line, means there is no event.
        if(line.isNullOrBlank()) {
            return null
        }

        val json = try {
            JSONObject(line)
        } catch (e: JSONException) {
            // Malformed JSON gives null rather than an exception, so only I/O failures propagate.
            return null
        }

        return Event.fromJson(json)
    }

    override fun write(event: Event, writer: Writer) {
        val line = event.toJsonObject().toString()
        val bufferedWriter = writer as? BufferedWriter ?: BufferedWriter(writer, DEFAULT_BUFFER_SIZE)
        bufferedWriter.write(line)
        // Flushes so the text reaches the underlying writer even when a new BufferedWriter wrapped
        // it here.
        bufferedWriter.flush()
    }
}
