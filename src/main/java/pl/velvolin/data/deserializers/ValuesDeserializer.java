/*
 * Turns one JSON object into a ValueValues. Jackson reads the whole object into a tree first. The
 * "_key" member's elements go into keys as text, in array order. Every other member is stored in
 * vals under its own name, with its value as text.
 */
package pl.velvolin.data.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import pl.velvolin.data.parameters.ValueValues;

public class ValuesDeserializer extends JsonDeserializer<ValueValues> {

	@Override
	public ValueValues deserialize(JsonParser jp, DeserializationContext context) throws IOException, JsonProcessingException {
		ValueValues result = new ValueValues();
		
		JsonNode root = jp.readValueAsTree();
		Iterator<Map.Entry<String, JsonNode>> fields = root.fields();
		
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> field = fields.next();
			
			if (field.getKey().equals("_key")) {
				// A "_key" that is not an array adds no keys, because iterating a value node
				// yields no elements.
				for (JsonNode key : root.get("_key")) {
					result.keys.add(key.asText());
				}
				continue;
			}
			
			result.vals.put(field.getKey(), field.getValue().asText());
		}
		
		return result;
	}
	
}
