/*
 * Gson adapter that reads a Boolean from a JSON boolean, from null, or from any token that
 * nextString accepts.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a Boolean leniently: null gives false, and 1 or "true" as text give true.
 */
public class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return false;
        }
        if (in.peek() == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        String text = in.nextString();
        // Any other text, such as "0", "yes" or "", gives false. A number token reads as its text,
        // so 1 is true but 1.0 is false.
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }
}
