/*
 * Carries the outcome of SMS confirmation for posting an ad. Only the SMS token comes from the
 * response; the posting fields mirror PostingResult's for callers to fill.
 */
package pl.velvolin.data;

import java.io.Serializable;
import java.util.HashMap;

import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.data.net.responses.SMSConfirmResponse;

public class SmsResult implements Serializable {
    public String token;
    public boolean isPaid = false;
    public HashMap<String, String> extraData;
    public String categoryId;
    public int photosCount;
    public Boolean isEdit;

    public String adId;
    public String coupon;
    public Boolean isLogged;
    public AddAdResponse.UserStatus userStatus;

    public String paymentUrl;
    public String adUrl;
    public String editUrl;

    /**
     * Sets token only; every other field keeps its default of null, false or zero until it is
     * assigned.
     */
    public SmsResult(SMSConfirmResponse response) {
        this.token = response.sms_token;
    }

    private String getPaymentUrlFromResponse(AddAdResponse response) {
        if (response.links == null) {
            return null;
        } else if (response.links.containsKey("payment")) {
            return response.links.get("payment");
        } else if (response.links.containsKey("limit")) {
            return response.links.get("limit");
        } else {
            return null;
        }
    }

    private String getAdUrlFromResponse(AddAdResponse response) {
        return response.links == null ? null :
                response.links.containsKey("view") ? response.links.get("view") : null;
    }

    private String getEditUrlFromResponse(AddAdResponse response) {
        return response.links == null ? null :
                response.links.containsKey("edit") ? response.links.get("edit") : null;
    }

    /**
     * Returns "new" only for SMS_NEW; any other status, or none, gives "old".
     */
    public String getUserStatusAsString() {
        return userStatus == AddAdResponse.UserStatus.SMS_NEW ? "new" : "old";
    }
}
