/*
 * Gson adapter for Integer that parses through double, mapping null and bad text to 0.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a Integer leniently: null and "" give 0, and a number may come as text.
 */
public class IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        try {
            // Parsing as a double first lets "3.9" through, and the cast truncates it to 3. Values
            // past the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
            return (int) Double.parseDouble(in.nextString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }
}
