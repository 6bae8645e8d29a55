/*
 * Hooks of the post-ad screen: the posting result with or without a payment result, and a plain
 * title and message. SmsCodeDialogFragment calls the four-argument form once a posted ad's code is
 * confirmed.
 */
package pl.norravia.listeners;

import java.util.LinkedHashMap;

import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.payments.PaymentResult;

/**
 * The same role as {@link pl.velvolin.interfaces.PostingResultListener}, under this app's names.
 */
public interface PostAdCallbacks {
    void onPostingResult(PostingResult result, PersonalPostData details, LinkedHashMap<String, ParameterField> fields);

    void onPostingResult(PostingResult result, PersonalPostData details, LinkedHashMap<String, ParameterField> fields, PaymentResult paymentResult);

    void onPostingMessage(String title, String message);
}
