package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to sending the contact form of an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactResponse extends BaseResponse {
}
