package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Common base of the login answers: the status, message, errorKey and formErrors of a
 * BaseResponseWithErrors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseLoginResponse extends BaseResponseWithErrors {
}
