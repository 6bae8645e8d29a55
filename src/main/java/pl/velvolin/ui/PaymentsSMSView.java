/*
 * Callbacks a presenter uses to drive the phone-bill payment flow. They cover choosing an
 * operator, showing bump-up details, separate loading states for starting the payment and for
 * checking the PIN, the PIN step, completion, and errors that carry the server's message or report
 * a generic server failure.
 */
package pl.velvolin.ui;

import java.util.ArrayList;

import pl.velvolin.data.PhoneOperator;

/**
 * The phone-bill payment screen as its presenter sees it.
 */
public interface PaymentsSMSView {

    void showPinStep();

    void showPaymentComplete();

    void showInitiatingLoading();

    void showValidatingLoading();

    void disablePayButton();

    void hideLoading(Boolean error);

    void showOperators(ArrayList<PhoneOperator> operators);

    void selectOperator(PhoneOperator operator);

    void showBumpUpInfo(String bumpUpName, String bumpUpDescription, String price);

    void showPinError(String serverMsg);

    void showInitError(String serverMsg);

    void showServerError();
}
