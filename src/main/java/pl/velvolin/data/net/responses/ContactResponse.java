package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to sending the contact form of an ad; formErrors are keyed by the form's field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactResponse extends BaseResponseWithErrors {
}
