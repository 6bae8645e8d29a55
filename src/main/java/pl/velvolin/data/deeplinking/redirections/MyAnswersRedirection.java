/*
 * Opens the my-answers screen through the data cache. It passes the alog and a message type taken
 * from the deep link.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingMessagesData;
import pl.velvolin.enums.MessageType;

public class MyAnswersRedirection extends AutologinDeepLinkBase {

    public MyAnswersRedirection(DeepLinkingMessagesData data) {
        super(data);
    }

    @Override
    public DeepLinkingMessagesData getData() { return (DeepLinkingMessagesData) super.getData(); }

    @Override
    public void redirect(Activity activity) {

        // The link's raw type value is converted to a MessageType before the call. What an
        // unrecognised value becomes is decided by fromValue.
        MessageType type = MessageType.fromValue(getData().getType());

        TablicaApplication.getInstance().getDataCache().openMyAnswers(activity, getData().getAlog(), type);
    }
}
