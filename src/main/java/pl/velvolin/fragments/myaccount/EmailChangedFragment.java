/*
 * Requests the given url on a background task and reads the JSON reply as a BaseResponse. The
 * reply's message is shown in the single text view, with a connection-error text when nothing
 * usable comes back. A new request is made every time the view is created.
 */
package pl.velvolin.fragments.myaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import pl.velvolin.AppResources;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.logic.ApiClient;

/**
 * Opens the confirmation link of an e-mail change on the server and shows its answer.
 */
public class EmailChangedFragment extends Fragment {
    private TextView result;

    public static EmailChangedFragment newInstance(String url) {
        return withUrl(new EmailChangedFragment(), url);
    }

    /**
     * Generic, so other fragment classes can reuse the same "url" argument and read it back the
     * same way.
     */
    protected static <F extends Fragment> F withUrl(F fragment, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.fragment_account_link_result, container, false);
        result = (TextView) view.findViewById(AppResources.IdResources.link_result);
        final String url = getArguments().getString("url");
        // Because the request starts here, each view recreation repeats it.
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                // try-with-resources closes the stream whether parsing succeeds or fails.
                try (InputStream in = ApiClient.getInstance().openStream(url)) {
                    // Fields in the reply that BaseResponse does not declare are ignored instead
                    // of failing the parse.
                    return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                             .readValue(in, BaseResponse.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                // A reply without a message is treated the same as a failed request.
                if (response != null && response.getMessage() != null) {
                    result.setText(response.getMessage());
                } else {
                    result.setText(AppResources.StringResources.account_connection_error);
                }
            }
        }.execute();
        return view;
    }
}
