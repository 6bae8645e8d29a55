/*
 * Holds one saved search's flat filter map and its minId. The custom deserializer fills both
 * fields.
 */
package pl.velvolin.data.observed;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;

/**
 * The parameters of one observed search, flat ("price" = "10;50"), and the newest ad id seen.
 */
@JsonDeserialize(using = ObservedSearchParamsDeserializer.class)
public class ObservedSearchParameters {
    public Map<String, String> searchParams;
    public String minId;
}
