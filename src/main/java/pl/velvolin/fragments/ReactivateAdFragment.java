/*
 * Reactivates a removed ad: the factory hands the ad id and alog to the inherited withArguments,
 * and send overrides the parent's hook with the one API call that takes both.
 */
package pl.velvolin.fragments;

import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.logic.ApiClient;

/**
 * Makes the removed ad of a reactivation link active again and shows the server's answer.
 */
public class ReactivateAdFragment extends ConfirmAdFragment {

    public static ReactivateAdFragment newInstance(String adId, String alog) {
        return withArguments(new ReactivateAdFragment(), adId, alog);
    }

    @Override
    protected BaseResponse send(String adId, String alog) {
        return ApiClient.getApi().activateRemovedAd(adId, alog);
    }
}
