package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Ads filter of the received messages; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceivedMessagesAdsFilterResponse extends BaseResponse {
}
