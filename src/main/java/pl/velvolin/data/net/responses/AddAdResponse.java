/*
 * Holds the server reply to posting an ad: the new ad id, form errors, links, params, packages,
 * and login and SMS state, on top of the status fields of BaseResponse. getUserStatus picks one
 * UserStatus from the sms_status param, an SMS feature flag in the app config and isLogged, and
 * stores that param in smsStatus. isSMS reads whatever smsStatus holds, which is the top-level
 * JSON value until getUserStatus replaces it with the value from params.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import pl.velvolin.application.TablicaApplication;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddAdResponse extends BaseResponse implements Serializable {
    @JsonProperty("id")
    public String adId;
    @JsonProperty("errorKey")
    public String errorKey;
    @JsonProperty("formErrors")
    public HashMap<String, String> errors;
    @JsonProperty("links")
    public HashMap<String, String> links;
    @JsonProperty("user_id")
    public String userId;
    @JsonProperty("params")
    public HashMap<String, String> params;
    @JsonProperty("coupon")
    public String coupon;
    @JsonProperty("paa_packages")
    public ArrayList<PaidPackage> packages;
    @JsonProperty("is_logged")
    public boolean isLogged = false;
    //how the status of user is detected
    @JsonProperty("sms_status")
    public String smsStatus;

    @JsonProperty("status_details")
    public String statusDetails;

    public HashMap<String, String> normalizedErrors = new HashMap<>();

    public static final String NEW_KEY = "new";
    public static final String OLD_KEY = "old";

    //only one status applies at a time
    public enum UserStatus {
        LOGGED,
        NOTLOGGED,
        SMS_NEW,
        SMS_OLD,
    }

    /**
     * Derives the user status from the sms_status param and the login flag.
     *
     * @return #UserStatus
     */
    public UserStatus getUserStatus() {
        // The top-level sms_status value is discarded; only the one inside params counts, and
        // without params the field ends up null.
        smsStatus = null;
        if (params != null) {
            smsStatus = params.get("sms_status");
        }
        // SMS states win over the login flag, but only when the SMS feature is enabled. Any value
        // other than old gives SMS_NEW, including new or an unknown string. For example,
        // sms_status old with isLogged true still returns SMS_OLD.
        if (smsStatus != null && TablicaApplication.getInstance().getAppConfig().getFeatures().isSmsEnabled()) {
            if (OLD_KEY.equals(smsStatus)) {
                return UserStatus.SMS_OLD;
            } else {
                return UserStatus.SMS_NEW;
            }
        }
        if (isLogged) {
            return UserStatus.LOGGED;
        }
        return UserStatus.NOTLOGGED;
    }

    /**
     * True only for exactly old or new; unlike getUserStatus, it ignores the SMS feature flag.
     */
    public boolean isSMS() {
        return OLD_KEY.equals(smsStatus) || NEW_KEY.equals(smsStatus);
    }
}
