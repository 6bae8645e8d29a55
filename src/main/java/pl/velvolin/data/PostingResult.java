/*
 * Collects the outcome of posting an ad from an AddAdResponse: the ids, coupon, login flag and
 * packages, plus the payment, view and edit links picked from the response's link map.
 */
package pl.velvolin.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.data.net.responses.PaidPackage;

public class PostingResult implements Serializable {
    public String token;
    public HashMap<String, String> extraData;
    public String categoryId;
    public int photosCount;
    public Boolean isEdit;

    public boolean isPaid = false;

    public String adId;
    public String coupon;
    public Boolean isLogged;
    public AddAdResponse.UserStatus userStatus;

    public String paymentUrl;
    public String adUrl;
    public String editUrl;
    public ArrayList<PaidPackage> paidPackages;

    /**
     * Only fields derived from the response are set here; token, extraData, categoryId,
     * photosCount, isEdit and userStatus stay null or zero until a caller assigns them.
     */
    public PostingResult(AddAdResponse response) {
        adId = response.adId;
        coupon = response.coupon;
        isLogged = response.isLogged;
        paymentUrl = getPaymentUrlFromResponse(response);
        adUrl = getAdUrlFromResponse(response);
        editUrl = getEditUrlFromResponse(response);
        paidPackages = response.packages;
    }

    /**
     * A "payment" link wins over a "limit" link. With links {limit: u} the result is u; with no
     * links map, or with neither key, it is null.
     */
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
     * Any status other than SMS_NEW, including null, maps to "old".
     */
    public String getUserStatusAsString() {
        return userStatus == AddAdResponse.UserStatus.SMS_NEW ? "new" : "old";
    }
}
