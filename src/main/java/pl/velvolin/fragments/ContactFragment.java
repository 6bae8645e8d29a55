/*
 * Loads the contact definition of the ad each time the view is built and, if the server returns an
 * e-mail, fills and hides the e-mail box. Attachments are picked in AttachFilesActivity and come
 * back through onActivityResult, and the list survives recreation through the saved state. Send
 * collects the message, the visible e-mail and the attachment slots and posts them through
 * SendTask; onSent then shows the outcome or puts form errors on the matching fields.
 */
package pl.velvolin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.norravia.android.util.ToastUtil;
import pl.norravia.android.util.ViewUtils;
import pl.velvolin.R;
import pl.velvolin.activities.AttachFilesActivity;
import pl.velvolin.data.UploadingFile;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.net.responses.ContactDefinitionResponse;
import pl.velvolin.data.net.responses.ContactResponse;
import pl.velvolin.logic.ApiClient;

/**
 * The form that sends a message to an ad's seller, with attachments if the user adds some. A
 * signed-in user isn't asked for an e-mail.
 */
public class ContactFragment extends Fragment {
    public static String TAG = "ContactFragment";

    private Ad ad;
    /**
     * Files attached so far; replaced as a whole by the attachment screen's result and restored
     * from saved state.
     */
    private ArrayList<UploadingFile> files = new ArrayList<>();

    private EditText messageInput;
    private EditText emailInput;
    private TextView attachmentsInfo;
    private View sendButton;
    private View progress;

    public static ContactFragment newInstance(Ad ad) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = getArguments().getParcelable("ad");
        if (savedInstanceState != null) {
            // Restores the attachments after recreation; the ad always comes from the arguments.
            files = savedInstanceState.getParcelableArrayList("files");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("files", files);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        ((TextView) view.findViewById(R.id.contact_ad_title)).setText(ad.title);
        messageInput = (EditText) view.findViewById(R.id.contact_message);
        emailInput = (EditText) view.findViewById(R.id.contact_email);
        attachmentsInfo = (TextView) view.findViewById(R.id.contact_attachments);
        sendButton = view.findViewById(R.id.contact_send);
        progress = view.findViewById(R.id.contact_progress);

        view.findViewById(R.id.contact_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current list so the attachment screen starts with what is already
                // attached.
                AttachFilesActivity.start(ContactFragment.this, files);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Draws the count right away, which matters when files were restored from saved state.
        showAttachments();
        new DefinitionTask().execute();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data under request code 9983 replaces the list; a
        // cancelled pick keeps the old one.
        if (requestCode == 9983 && resultCode == Activity.RESULT_OK && data != null) {
            files = data.getParcelableArrayListExtra("filesResult");
            showAttachments();
        }
    }

    private void showAttachments() {
        // The label hides when nothing is attached; the count both picks the plural form and fills
        // it in, so two files use the quantity-2 form showing 2.
        ViewUtils.setVisible(attachmentsInfo, !files.isEmpty());
        attachmentsInfo.setText(getResources().getQuantityString(R.plurals.contact_files_attached, files.size(), files.size()));
    }

    private void send() {
        Map<String, String> params = new HashMap<>();
        params.put("message", messageInput.getText().toString());
        // The e-mail box is hidden only after the definition supplied an address, and then no
        // email parameter is sent.
        if (emailInput.getVisibility() == View.VISIBLE) {
            params.put("email", emailInput.getText().toString());
        }
        if (!files.isEmpty()) {
            // Slots are joined with commas in list order, so files in slots 1 and 3 give "1,3";
            // the riak_key comes from the first file only, so all attachments are sent under that
            // one key.
            StringBuilder slots = new StringBuilder();
            for (UploadingFile file : files) {
                slots.append(slots.length() > 0 ? "," : "").append(file.getSlot());
            }
            params.put("riak_key", files.get(0).getRiakKey());
            params.put("slots", slots.toString());
        }
        // Old field errors are cleared before the new answer can set its own.
        messageInput.setError(null);
        emailInput.setError(null);
        setSending(true);
        new SendTask(params).execute();
    }

    private void setSending(boolean sending) {
        ViewUtils.setVisible(progress, sending);
        sendButton.setEnabled(!sending);
    }

    private void onSent(ContactResponse response, Exception error) {
        setSending(false);
        // An exception or a null response shows the default error; on success the server's message
        // or a default one is shown and the activity finishes.
        if (error != null || response == null) {
            ToastUtil.show(getActivity(), R.string.error_default);
        } else if (response.isSucceeded()) {
            ToastUtil.show(getActivity(), response.getMessage() != null ? response.getMessage()
                    : getString(R.string.contact_message_sent));
            getActivity().finish();
        } else if (response.hasFormErrors()) {
            // A form error goes onto its field when the key is message or email; any other key
            // shows as its own toast, one per entry.
            for (Map.Entry<String, Object> entry : response.getFormErrors().entrySet()) {
                if ("message".equals(entry.getKey())) {
                    messageInput.setError(entry.getValue().toString());
                } else if ("email".equals(entry.getKey())) {
                    emailInput.setError(entry.getValue().toString());
                } else {
                    ToastUtil.show(getActivity(), entry.getValue().toString());
                }
            }
        } else {
            ToastUtil.show(getActivity(), response.getMessage() != null ? response.getMessage()
                    : getString(R.string.error_default));
        }
    }

    private class DefinitionTask extends AsyncTask<Void, Void, ContactDefinitionResponse> {
        private final String adId = ad.id;

        @Override
        protected ContactDefinitionResponse doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().getOfferContactDefinition(adId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ContactDefinitionResponse response) {
            // A returned e-mail is put in the box and the box is hidden; otherwise the box stays
            // visible for the user to fill.
            if (isAdded() && response != null && response.email != null) {
                emailInput.setText(response.email);
                ViewUtils.setVisible(emailInput, false);
            }
        }
    }

    private class SendTask extends AsyncTask<Void, Void, ContactResponse> {
        private final String adId = ad.id;
        private final Map<String, String> params;
        /**
         * Set in the background and read in onPostExecute, which AsyncTask runs on the main thread
         * after doInBackground.
         */
        private Exception error;

        SendTask(Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected ContactResponse doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().offerContact(adId, params);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(ContactResponse response) {
            // Results reaching a detached fragment are dropped.
            if (isAdded()) {
                onSent(response, error);
            }
        }
    }
}
