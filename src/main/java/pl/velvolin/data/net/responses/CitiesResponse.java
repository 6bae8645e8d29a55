/*
 * Maps the list of cities answer. Each entry is a City parsed from JSON.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.velvolin.data.location.City;

/**
 * Cities of a region.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CitiesResponse extends BaseResponse {

    /**
     * Null when the answer has no "cities" key, since the field has no default.
     */
    @JsonProperty("cities")
    public List<City> cities;
}
