/*
 * Gson adapter that reads any JSON value as a String rather than failing on a type mismatch.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a String leniently: null gives "", and a number, boolean, object or array gives its text.
 */
public class StringAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            // Parses the whole object or array into a JsonElement and returns its compact JSON
            // text, for example {"a":1}.
            return com.google.gson.internal.Streams.parse(in).toString();
        }
        // What reaches this line is a string or a number token, and a number comes back as its
        // text.
        return in.nextString();
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }
}
