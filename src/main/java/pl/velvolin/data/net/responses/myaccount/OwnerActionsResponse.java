package pl.velvolin.data.net.responses.myaccount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import pl.velvolin.data.net.responses.BaseResponse;

/**
 * Actions the owner can take on an ad; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OwnerActionsResponse extends BaseResponse {
}
