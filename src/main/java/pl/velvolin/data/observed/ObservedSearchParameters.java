package pl.velvolin.data.observed;

import java.util.Map;

/**
 * A search's parameters, one string each ("from;to" for a range), and its "min_id".
 */
public class ObservedSearchParameters {
    public Map<String, String> searchParams;
    public String minId;
}
