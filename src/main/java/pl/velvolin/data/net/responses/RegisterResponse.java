/*
 * Maps a registration answer and makes its status readable from outside the package.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to a registration: its status and the form's field errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResponse extends BaseResponseWithErrors {

    /**
     * Returns the status field that the base class reads from JSON.
     */
    public String getStatus() {
        return status;
    }
}
