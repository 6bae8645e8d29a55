package pl.velvolin.data.net.responses.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import pl.velvolin.data.net.responses.BaseResponse;

/**
 * Personal profile settings form. The app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalProfileDefinitionResponse extends BaseResponse {
}
