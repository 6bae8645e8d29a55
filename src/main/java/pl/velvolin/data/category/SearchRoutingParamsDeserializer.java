/*
 * Turns the "params" JSON object into a flat map from key to string. Only its "search" object is
 * read, and any other keys under "params" are ignored.
 */
package pl.velvolin.data.category;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.velvolin.helpers.JsonNodeValues;

public class SearchRoutingParamsDeserializer extends JsonDeserializer<SearchRoutingParams.Params> {

    @Override
    public SearchRoutingParams.Params deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = p.readValueAsTree();
        SearchRoutingParams.Params params = new SearchRoutingParams.Params();
        JsonNode searchNode = node.get("search");
        // Without a "search" key, the result still holds the empty map that Params starts with.
        // Callers therefore get an empty map, not null.
        if (searchNode != null) {
            params.routingParams = new HashMap<>();
            Iterator<Map.Entry<String, JsonNode>> fields = searchNode.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                String key = field.getKey();
                JsonNode fieldNode = field.getValue();
                // For ["x","y"] only the first element is stored. An empty array fails the size
                // test and is stored through the else branch, using the array node itself.
                if (fieldNode.isArray() && fieldNode.size() > 0) {
                    // we are only interested in first value
                    params.routingParams.put(
                            key,
                            JsonNodeValues.asString(fieldNode.get(0))
                    );
                } else {
                    // Scalars and objects go to the same conversion as a whole. A repeated key is
                    // impossible here because the keys come from a single JSON object.
                    params.routingParams.put(
                            key,
                            JsonNodeValues.asString(fieldNode));
                }
            }
        }
        return params;
    }
}
