/*
 * Lists the conversations the user started, using the parent's rows and tap handling.
 */
package pl.velvolin.fragments.myaccount.messages;

import pl.velvolin.data.net.responses.MyMessagesResponse;
import pl.velvolin.logic.ApiClient;

/**
 * The conversations the user started about others' ads.
 */
public class SentMessagesFragment extends MessagesFragment {

    public static SentMessagesFragment newInstance() {
        return new SentMessagesFragment();
    }

    /**
     * The ad id and autologin arguments are not used. The zeros match the received-list call, and
     * no autologin is sent.
     */
    @Override
    protected MyMessagesResponse loadPage(int pageToLoad) {
        return ApiClient.getApi().getMySentMessages(pageToLoad, 0, 0, null);
    }
}
