/*
 * Reuses the SMS code dialog for a phone change. getPhone and sendCode take the phone and token
 * from the save response given at construction, and the inherited confirm flow handles the
 * server's answer.
 */
package pl.norravia.fragments;

import pl.velvolin.data.net.responses.BaseResponseWithErrors;
import pl.velvolin.data.net.responses.settings.PersonalDataSaveResponse;
import pl.velvolin.logic.ApiClient;

/**
 * Confirms a changed phone number of the personal data with the code sent to it by SMS.
 */
public class PersonalDataConfirmFragment extends SmsCodeDialogFragment {
    private final PersonalDataSaveResponse response;

    public PersonalDataConfirmFragment(PersonalDataSaveResponse response) {
        this.response = response;
    }

    @Override
    protected String getPhone() {
        return response.getPhone();
    }

    @Override
    protected BaseResponseWithErrors sendCode(String smsCode) {
        return ApiClient.getApi().smsConfirm(response.getPhone(), smsCode, response.getToken());
    }
}
