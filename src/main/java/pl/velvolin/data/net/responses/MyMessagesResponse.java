/*
 * Maps one page of conversations with its paging counters. The counts are primitives, so missing
 * keys leave them at 0.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.velvolin.data.account.MyMessage;

/**
 * One page of the user's conversations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMessagesResponse extends BaseResponse {
    /**
     * Page number of this answer; together with totalPages it tells whether more pages exist.
     */
    @JsonProperty("page")
    public int page;

    @JsonProperty("total_pages")
    public int totalPages;

    @JsonProperty("total")
    public int total;

    @JsonProperty("messages")
    public List<MyMessage> messages;
}
