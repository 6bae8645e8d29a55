/*
 * Opens confirmation dialogs on top of a given fragment: one for an SMS code tied to an ad, one
 * for confirming saved personal data. The SMS dialog is given a posting result marked SMS_NEW plus
 * the stored user email and the given phone. Each dialog is added to the target fragment's
 * manager, with that fragment as its target.
 */
package pl.norravia.controllers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import pl.norravia.fragments.PersonalDataConfirmFragment;
import pl.norravia.fragments.SmsCodeDialogFragment;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.data.net.responses.settings.PersonalDataSaveResponse;
import pl.velvolin.helpers.Preferences;

/**
 * A single enum constant gives one shared instance.
 */
public enum AuthSmsController {
    instance;

        public void showSmsCodeDialog(Context context,
            final Fragment fragment,
            String adId, String phone) {

        String email = Preferences.getString(context, "user_email");

        // Wraps the ad id in a response-shaped result with status SMS_NEW, which the dialog
        // builder takes along with the contact data.
        AddAdResponse response = new AddAdResponse();
        response.adId = adId;

        PostingResult result = new PostingResult(response);
        result.userStatus = AddAdResponse.UserStatus.SMS_NEW;

        PersonalPostData data = new PersonalPostData();
        data.params.put("email", email);
        data.params.put("phone", phone);

        final SmsCodeDialogFragment dialog = new SmsCodeDialogFragment.Builder(
                adId, result, data).build();

        // Request code 0 links the dialog to the calling fragment as its target.
        dialog.setTargetFragment(fragment, 0);

        final String tag = "confirmSMSCode";
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, tag);
        // Commits even after the activity state was saved, so the dialog may be lost if that state
        // is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showPersonalDataDialog(
            final Fragment fragment,
            PersonalDataSaveResponse response
    ) {

        final PersonalDataConfirmFragment dialog = new PersonalDataConfirmFragment(response);

        dialog.setTargetFragment(fragment, 0);

        // Both dialogs share this tag in the fragment manager of the target.
        final String tag = "confirmSMSCode";
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
