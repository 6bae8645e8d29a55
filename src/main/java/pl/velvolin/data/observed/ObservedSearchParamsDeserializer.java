/*
 * A custom Jackson deserializer that turns a JSON object into ObservedSearchParameters holding a
 * flat map of strings. Entries of the nested "search" object are copied into that map, and a
 * "name:from" / "name:to" pair is merged into a single "from;to" value. Every other top-level
 * field is copied as text, and "min_id" is also stored in minId. A later key that maps to the same
 * name overwrites the earlier value.
 */
package pl.velvolin.data.observed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.velvolin.helpers.JsonNodeValues;

public class ObservedSearchParamsDeserializer extends JsonDeserializer<ObservedSearchParameters> {

    @Override
    public ObservedSearchParameters deserialize(final JsonParser parser, final DeserializationContext ctxt) throws IOException {
        final JsonNode rootNode = parser.getCodec().readTree(parser);

        final ObservedSearchParameters parameters = new ObservedSearchParameters();
        Map<String, String> searchParams = new HashMap<>();
        parameters.searchParams = searchParams;
        for (final Iterator<Map.Entry<String, JsonNode>> it = rootNode.fields(); it.hasNext(); ) {
            final Map.Entry<String, JsonNode> entry = it.next();
            final JsonNode subNode = entry.getValue();

            if (entry.getKey().equals("search")) {

                for (final Iterator<Map.Entry<String, JsonNode>> subIt = subNode.fields(); subIt.hasNext(); ) {
                    Map.Entry<String, JsonNode> subEntry = subIt.next();
                    String key = subEntry.getKey();
                    // keys like "price:from" carry a range bound after the colon
                    String subKey = "";
                    // Only the first colon splits the key. For example, "a:b:c" gives key "a" and
                    // subKey "b:c", which matches neither bound, so the plain value is stored
                    // under "a".
                    if (key.contains(":")) {
                        subKey = key.substring(key.indexOf(":") + 1);
                        key = key.substring(0, key.indexOf(":"));
                    }

                    final String currentVal = searchParams.get(key);
                    final JsonNode val = subEntry.getValue();
                    // With values that read as "10" and "20", from then to gives "10;" and then
                    // "10;20". In the reverse order, to gives ";20" first, then from gives
                    // "10;;20", which replace() collapses to "10;20". A lone from leaves "10;" and
                    // a lone to leaves ";20".
                    if (subKey.equals("from")) {
                        searchParams.put(key, (JsonNodeValues.asString(val) + ";" + (currentVal == null ? "" : currentVal)).replace(";;", ";"));
                    } else if (subKey.equals("to")) {
                        searchParams.put(key, (((currentVal == null) ? ";" : currentVal) + JsonNodeValues.asString(val)).replace(";;", ";"));
                    } else {
                        // A plain key, or one with any bound other than "from" or "to", replaces
                        // whatever is already stored under that key.
                        searchParams.put(key, JsonNodeValues.asString(val));
                    }
                }
            } else {
                if (entry.getKey().equals("min_id")) {
                    parameters.minId = entry.getValue().asText();
                    searchParams.put(entry.getKey(), subNode.asText());
                } else
                    searchParams.put(entry.getKey(), subNode.asText());
            }
        }
        return parameters;
    }
}
