/*
 * Lists archived conversations, using the inherited rows and tap handling.
 */
package pl.velvolin.fragments.myaccount.messages;

import pl.velvolin.data.net.responses.MyMessagesResponse;
import pl.velvolin.logic.ApiClient;

/**
 * The conversations the user has archived.
 */
public class ArchivedMessagesFragment extends MessagesFragment {

    public static ArchivedMessagesFragment newInstance() {
        return new ArchivedMessagesFragment();
    }

    /**
     * Fetches by page only; the ad id and autologin arguments that the parent's loadPage reads are
     * not used.
     */
    @Override
    protected MyMessagesResponse loadPage(int pageToLoad) {
        return ApiClient.getApi().getMyArchivedMessages(pageToLoad);
    }
}
