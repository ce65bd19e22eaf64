/*
 * Gson type adapter that reads JSON null as an empty string and writes a null value as an empty
 * string, so neither side sees a null.
 */
package com.eltevia.sdk.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class NullToEmptyStringAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed before returning, or the reader stays positioned on
            // it.
            in.nextNull();
            // note: 하나의 값만 빈값 "" 으로 처리.
            return "";
        }

        return in.nextString();
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }
}
