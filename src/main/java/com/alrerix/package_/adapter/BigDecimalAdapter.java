/*
 * Gson adapter that turns null, empty or unparsable values into zero instead of failing.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads a BigDecimal leniently: null and "" give BigDecimal.ZERO, and a number may come as text.
 */
public class BigDecimalAdapter extends TypeAdapter<BigDecimal> {
    @Override
    public BigDecimal read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return BigDecimal.ZERO;
        }
        try {
            // nextString also accepts a number token, so 12.50 and "12.50" both give 12.50, while
            // "abc" or "" throws NumberFormatException and falls back to zero.
            return new BigDecimal(in.nextString());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {
        out.value(value);
    }
}
