/*
 * SMS confirmation result with the phone, the "paa_packages" list and the SMS token, plus the
 * inherited error fields.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SMSConfirmResponse extends BaseResponseWithErrors {

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("paa_packages")
    public ArrayList<PaidPackage> packages;

    @JsonProperty("sms_token")
    public String sms_token;
}
