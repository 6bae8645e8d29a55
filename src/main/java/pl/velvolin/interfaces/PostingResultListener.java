/*
 * onPostingSuccess and handlePostingResult both get the posting result, the poster's details and
 * the form fields in insertion order, and handlePostingResult also gets the payment result.
 * showMessage shows a text with a subject.
 */
package pl.velvolin.interfaces;

import java.util.LinkedHashMap;

import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.payments.PaymentResult;

/**
 * The post-ad screen, told by its form how posting ended.
 */
public interface PostingResultListener {
    void onPostingSuccess(PostingResult result, PersonalPostData details, LinkedHashMap<String, ParameterField> fields);

    void handlePostingResult(PostingResult result, PersonalPostData details, LinkedHashMap<String, ParameterField> fields, PaymentResult paymentResult);

    void showMessage(String subject, String content);
}
