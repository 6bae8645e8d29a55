/*
 * Holds the id and date the server returns after an answer is sent, in addition to the inherited
 * response fields.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerSentResponse extends BaseResponseWithErrors {
    @JsonProperty("id")
    public String id;

    @JsonProperty("date")
    public String date;
}
