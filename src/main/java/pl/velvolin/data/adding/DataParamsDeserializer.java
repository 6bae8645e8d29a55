/*
 * Turns one JSON object into DataParams by walking its fields. Each field's value becomes a map of
 * strings, stored in result.params under the field's name. An object value keeps its own entries,
 * while a plain value is stored as that map's single entry.
 */
package pl.velvolin.data.adding;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the ad's parameter values: a plain value goes under the key "", an object keeps its
 * entries ({"price": {"0": "price", "1": "500"}}). An empty array (no parameters) gives none.
 */
public class DataParamsDeserializer extends JsonDeserializer<DataParams> {

    @Override
    public DataParams deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        DataParams result = new DataParams();
        // Reads the whole value as a tree first, so it can be walked whatever its shape. An array
        // has no named fields, so for an array the loop adds nothing.
        JsonNode node = p.getCodec().readTree(p);
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> entry = fields.next();
            HashMap<String, String> values = new HashMap<>();
            if (entry.getValue().isObject()) {
                Iterator<Map.Entry<String, JsonNode>> inner = entry.getValue().fields();
                while (inner.hasNext()) {
                    Map.Entry<String, JsonNode> v = inner.next();
                    // asText turns numbers and booleans into text, so 500 is stored as "500".
                    values.put(v.getKey(), v.getValue().asText());
                }
            } else {
                values.put("", entry.getValue().asText());
            }
            result.params.put(entry.getKey(), values);
        }
        return result;
    }
}
