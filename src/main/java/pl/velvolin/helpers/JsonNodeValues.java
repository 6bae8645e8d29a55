/*
 * Turns Jackson nodes into plain strings.
 */
package pl.velvolin.helpers;

import com.fasterxml.jackson.databind.JsonNode;

public class JsonNodeValues {

    /**
     * The text of a value node, the JSON text of an object or array, null for a missing or null node.
     */
    public static String asString(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        // A number node 5 gives "5", a text node gives its text without quotes, and {"a":1} gives
        // its JSON text.
        return node.isValueNode() ? node.asText() : node.toString();
    }
}
