/*
 * Opens the answer screen for a conversation, passing the conversation id and alog from the deep
 * link to the data cache.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataConversationIdAlog;

public class AdAnswerRedirection extends DeepLinkingBase {
    public AdAnswerRedirection(DeepLinkingDataConversationIdAlog data) { super(data); }

    @Override
    public DeepLinkingDataConversationIdAlog getData() {
        // The cast succeeds while data still holds the constructor's
        // DeepLinkingDataConversationIdAlog argument.
        return (DeepLinkingDataConversationIdAlog) super.getData();
    }

    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openAdAnswer(activity, getData().getConversationId(), getData().getAlog());
    }
}
