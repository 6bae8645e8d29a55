package pl.velvolin.data.deeplinking;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class RedirectionMapping {

	/**
	 * Parses text as classType with Jackson ("null" gives null); text that doesn't map throws.
	 */
	public static <T>T getDeepLinkingData(String text, Class<T> classType) throws DeepLinkingDeserializeException {

		T object = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			object = mapper.readValue(text, classType);
		} catch (IOException e) {
			throw new DeepLinkingDeserializeException();
		}
		return object;
	}
}
