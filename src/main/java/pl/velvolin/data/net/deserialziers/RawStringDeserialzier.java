/*
 * Lets a String field take any JSON value: an object, an array, a number or a string is kept as
 * JSON text for later mapping.
 */
package pl.velvolin.data.net.deserialziers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Keeps a JSON value as its raw text (a JSON null as "null"), to be mapped later.
 */
public class RawStringDeserialzier extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // Reads the whole current value as a tree, nested objects included, and returns that tree
        // as JSON text.
        return parser.getCodec().readTree(parser).toString();
    }

    @Override
    public String getNullValue(DeserializationContext ctxt) {
        return "null";
    }
}
