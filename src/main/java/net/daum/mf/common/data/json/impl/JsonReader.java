package net.daum.mf.common.data.json.impl;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON document token by token (the platform's streaming reader underneath), with every
 * primitive value also to be had as its text (nextCharacters).
 */
public class JsonReader implements Closeable {
    private final android.util.JsonReader reader;

    public JsonReader(Reader in) {
        this.reader = new android.util.JsonReader(in);
    }

    /** Accepts what strict JSON does not: unquoted names and strings, comments, several top-level values. */
    public void setLenient(boolean lenient) {
        reader.setLenient(lenient);
    }

    public JsonToken peek() throws IOException {
        return JsonToken.valueOf(reader.peek().name());
    }

    public void beginObject() throws IOException {
        reader.beginObject();
    }

    public void endObject() throws IOException {
        reader.endObject();
    }

    public void beginArray() throws IOException {
        reader.beginArray();
    }

    public void endArray() throws IOException {
        reader.endArray();
    }

    public String nextName() throws IOException {
        return reader.nextName();
    }

    public void nextNull() throws IOException {
        reader.nextNull();
    }

    /** The next string, number or boolean as it is written ("12.5", "true"). */
    public String nextCharacters() throws IOException {
        if (reader.peek() == android.util.JsonToken.BOOLEAN) return String.valueOf(reader.nextBoolean());
        return reader.nextString();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
