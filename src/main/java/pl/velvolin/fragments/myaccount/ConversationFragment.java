/*
 * Shows one of the user's conversations and lets them reply, archive it, or mark it as a
 * favourite. onCreate works out the id and the autologin value, from arguments or from a url, and
 * starts a LoadTask at once. When the load succeeds it stores the response and sets the favourite
 * flag. showConversation copies the answers into the list that the adapter reads. Sending a reply
 * and the menu actions each run their own task. A success sets changed, and handleBackPressed then
 * uses that flag to report the conversation and ad ids to the starting activity. Every task result
 * is dropped once the fragment is no longer added.
 */
package pl.velvolin.fragments.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.activities.AttachFilesActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.data.DownloadAttachment;
import pl.velvolin.data.UploadingFile;
import pl.velvolin.data.net.responses.conversation.AdConversationAnswer;
import pl.velvolin.data.net.responses.conversation.AdConversationAttachment;
import pl.velvolin.data.net.responses.conversation.MyConversationResponse;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.services.DownloadAttachmentService;

import retrofit.RetrofitError;

/**
 * One conversation: its messages, a reply box, and archive and favourite in the menu. Given by
 * the conversation id (with the link's autologin) or by its url.
 */
public class ConversationFragment extends Fragment {

    private static final String ARG_ID = "conversationId";
    private static final String ARG_AUTOLOGIN = "alog";
    private static final String ARG_URL = "conversationUrl";
    /**
     * The ad the conversation is about, when the starter knows it.
     */
    public static final String ARG_AD_ID = "ad_ID";

    /**
     * Used by every request; it stays null when a url has no id after "answer".
     */
    protected String conversationId;
    protected String autologin;
    protected MyConversationResponse conversation;
    protected boolean favourite;
    /**
     * Set after any successful reply, archive or favourite change; it decides whether the activity
     * returns RESULT_OK.
     */
    protected boolean changed;
    /**
     * Files chosen for the next reply; cleared after a successful send.
     */
    protected ArrayList<UploadingFile> attachedFiles;

    /**
     * The adapter's backing list; it is changed only in place so the adapter keeps seeing it.
     */
    private final List<AdConversationAnswer> answers = new ArrayList<>();
    private final AnswersAdapter adapter = new AnswersAdapter();
    private TextView adView;
    private TextView userView;
    private EditText replyView;
    private View sendButton;

    public static ConversationFragment newInstance(String id) {
        return newInstance(id, null);
    }

    public static ConversationFragment newInstance(String id, String alog) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_AUTOLOGIN, alog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A conversation url: ".../myaccount/answer/ID/?alog=...".
     */
    public static ConversationFragment newInstanceFromUrl(String url) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are expected here; every factory sets them.
        conversationId = getArguments().getString(ARG_ID);
        autologin = getArguments().getString(ARG_AUTOLOGIN);
        String url = getArguments().getString(ARG_URL);
        // The url is used only when no id was given. For ".../myaccount/answer/42/?alog=x",
        // "answer" sits just before "42", so the id is "42" and autologin is "x".
        if (conversationId == null && url != null) {
            Uri uri = Uri.parse(url);
            List<String> segments = uri.getPathSegments();
            int answer = segments.indexOf("answer");
            // When "answer" is missing or is the last segment, the id stays null; the autologin is
            // still read from the query.
            if (answer >= 0 && answer + 1 < segments.size()) {
                conversationId = segments.get(answer + 1);
            }
            autologin = uri.getQueryParameter("alog");
        }
        // The load starts before any view exists; showConversation waits until both views and data
        // are present.
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        adView = (TextView) view.findViewById(R.id.conversation_ad);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(getAdId());
            }
        });
        userView = (TextView) view.findViewById(R.id.conversation_user);
        replyView = (EditText) view.findViewById(R.id.conversation_reply);
        sendButton = view.findViewById(R.id.conversation_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        ((ListView) view.findViewById(R.id.conversation_answers)).setAdapter(adapter);
        // Shows a conversation that was already loaded, for example when the view is recreated
        // while the fragment lives on.
        showConversation();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_conversation, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title offers the opposite of the current state; the menu is invalidated after a load
        // and after each toggle.
        menu.findItem(R.id.conversation_favourite).setTitle(favourite
                ? R.string.conversation_unfavourite : R.string.conversation_favourite);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.conversation_attach) {
            // The current selection is passed on so the picker can start from it.
            AttachFilesActivity.start(this, attachedFiles);
            return true;
        }
        if (item.getItemId() == R.id.conversation_archive) {
            // true archives; false toggles the favourite mark.
            new ActionTask(true).execute();
            return true;
        }
        if (item.getItemId() == R.id.conversation_favourite) {
            new ActionTask(false).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The files sent from AttachFilesActivity go with the next reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data replaces the list; a cancelled pick keeps the earlier
        // attachments.
        if (requestCode == 9983 && resultCode == Activity.RESULT_OK && data != null) {
            attachedFiles = data.getParcelableArrayListExtra("filesResult");
        }
    }

    /**
     * The ad the conversation is about: the starter's, else the one the server names.
     */
    protected String getAdId() {
        // Returns null when neither the starter nor the loaded conversation supplies an ad.
        String adId = getArguments().getString(ARG_AD_ID);
        if (adId == null && conversation != null && conversation.adData != null) {
            adId = conversation.adData.id;
        }
        return adId;
    }

    /**
     * The ad's page.
     */
    protected void openAd(String adId) {
        startActivity(new Intent(getActivity(), SingleAdActivity.class).putExtra("adId", adId));
    }

    /**
     * Back and Up leave the conversation; the starter learns which conversation and ad changed.
     */
    public void handleBackPressed() {
        Activity activity = getActivity();
        // The starter gets a result only when something changed; it carries the conversation id
        // and the ad id, which may be null.
        if (changed) {
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(ARG_ID, conversationId).putExtra(ARG_AD_ID, getAdId()));
        }
        activity.finish();
    }

    private void load() {
        new LoadTask().execute();
    }

    private void showConversation() {
        // Also called from onCreateView, so a load finishing before the view exists, or a view
        // made before the data arrives, still ends up shown once both are present.
        if (adView == null || conversation == null) {
            return;
        }
        adView.setText(conversation.adData != null ? conversation.adData.title : null);
        userView.setText(conversation.user != null
                ? getString(R.string.conversation_with, conversation.user.label) : null);
        // The whole list is replaced on every load, so a reload after sending shows the new
        // message without duplicating older ones.
        answers.clear();
        if (conversation.answers != null) {
            answers.addAll(conversation.answers);
        }
        adapter.notifyDataSetChanged();
    }

    private void sendReply() {
        // Whitespace-only text counts as empty; nothing is sent without a conversation id.
        String text = replyView.getText().toString().trim();
        if (text.isEmpty() || conversationId == null) {
            return;
        }
        // Stops double sends; SendTask re-enables the button whether the send worked or not.
        sendButton.setEnabled(false);
        new SendTask(text).execute();
    }

    private void showError(BaseResponse response) {
        // Prefers the server's message; a null response, for example after a network error, shows
        // the generic connection error.
        ToastUtil.show(getActivity(), response != null && response.getMessage() != null
                ? response.getMessage() : getString(R.string.my_connection_error));
    }

    private class LoadTask extends AsyncTask<Void, Void, MyConversationResponse> {
        @Override
        protected MyConversationResponse doInBackground(Void... voids) {
            try {
                // A network error becomes null, handled the same way as a reply without an id.
                return ApiClient.getApi().getMyConversation(conversationId, autologin);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(MyConversationResponse response) {
            // The fragment may have left its activity while the request ran; without this guard
            // getActivity() below would be null.
            if (!isAdded()) {
                return;
            }
            if (response == null || response.id == null) {
                ToastUtil.show(getActivity(), R.string.my_connection_error);
                return;
            }
            conversation = response;
            // The star flag from the server becomes the local favourite state that the menu title
            // and the next toggle read.
            favourite = response.star;
            getActivity().supportInvalidateOptionsMenu();
            showConversation();
        }
    }

    private class SendTask extends AsyncTask<Void, Void, BaseResponse> {
        private final String text;

        SendTask(String text) {
            this.text = text;
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            try {
                // Only the first attached file's key is sent; with three files, the second and
                // third are not referenced in the message.
                String riakKey = attachedFiles == null || attachedFiles.isEmpty() ? null : attachedFiles.get(0).getRiakKey();
                return ApiClient.getApi().sendMessage(text, riakKey, conversationId);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            if (!isAdded()) {
                return;
            }
            sendButton.setEnabled(true);
            // On success the attachments and the reply box are cleared and the conversation
            // reloads to show the new message.
            if (response != null && response.isSucceeded()) {
                changed = true;
                attachedFiles = null;
                replyView.setText(null);
                load();
            } else {
                showError(response);
            }
        }
    }

    /**
     * Archives the conversation, or turns its favourite mark over.
     */
    private class ActionTask extends AsyncTask<Void, Void, BaseResponse> {
        private final boolean archive;

        ActionTask(boolean archive) {
            this.archive = archive;
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            try {
                return archive ? ApiClient.getApi().removeConversationToArchived(conversationId)
                        : ApiClient.getApi().setConversationFavorite(conversationId, favourite ? "0" : "1");
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            if (!isAdded()) {
                return;
            }
            if (response == null || !response.isSucceeded()) {
                showError(response);
                return;
            }
            changed = true;
            // After archiving, the screen is closed with changed already true, so the starter gets
            // RESULT_OK.
            if (archive) {
                handleBackPressed();
            } else {
                // The local flag flips only after the server reports success, so a failed request
                // leaves the menu as it was.
                favourite = !favourite;
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    private class AnswersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public AdConversationAnswer getItem(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the answers carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; the cast below expects the row layout's root to be a
            // LinearLayout.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_answer, parent, false);
            AdConversationAnswer answer = getItem(position);
            TextView text = (TextView) view.findViewById(R.id.answer_text);
            text.setText(answer.message);
            // The user's own messages on the right.
            ((android.widget.LinearLayout) view).setGravity("sent".equals(answer.type)
                    ? android.view.Gravity.END : android.view.Gravity.START);
            ((TextView) view.findViewById(R.id.answer_date)).setText(answer.dateLabel);
            // A tap on the names downloads the message's files.
            final List<AdConversationAttachment> files = answer.attachments;
            TextView names = (TextView) view.findViewById(R.id.answer_attachments);
            StringBuilder list = new StringBuilder();
            // Names are joined by newlines, so ["a.pdf", "b.jpg"] gives "a.pdf\nb.jpg"; with no
            // files the view is hidden.
            for (AdConversationAttachment file : files) {
                list.append(list.length() > 0 ? "\n" : "").append(file.name);
            }
            names.setText(list);
            names.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
            names.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (AdConversationAttachment file : files) {
                        // One download starts per file, each identified by the hash code of its
                        // url.
                        DownloadAttachmentService.start(getActivity(),
                                new DownloadAttachment(file.url, file.name, file.url.hashCode()));
                    }
                }
            });
            return view;
        }
    }
}
