/*
 * Runs an SMS payment through the tpay payment option. It builds the carrier list from app config,
 * picks an operator from the digits of the phone number, opens a payment session, then validates
 * the PIN the user receives. initPayment asks for a session id, stores it in a PaymentSession and
 * fires the init call, whose result goes to statusCallback; resendPin reuses that callback with
 * the stored session. process moves from INIT_SESSION to VALIDATE_PIN when init succeeds, and to
 * SUCCESSFUL_PAYMENT when validatePin succeeds. Every outcome is reported to the view, with
 * hideLoading(true) on errors.
 */
package pl.velvolin.ui.presenters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import pl.velvolin.adapters.PhoneOperatorAdapter;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.PhoneOperator;
import pl.velvolin.data.config.PaymentOption;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.data.net.responses.SessionResponse;
import pl.velvolin.helpers.AppLog;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.net.repository.ObservedSearchesRepository;
import pl.velvolin.ui.PaymentsSMSView;
import pl.velvolin.ui.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsSMSPresenter extends BasePresenter<PaymentsSMSView> {

    /**
     * Possible payment states
     */
    public enum PaymentProcess {
        INIT_SESSION, VALIDATE_PIN, SUCCESSFUL_PAYMENT
    }

    //region Properties
    /**
     * Data repository
     */
    ObservedSearchesRepository repository = ApiClient.getRepository();

    /**
     * Current payment session
     */
    private PaymentSession session;
    /**
     * Changed by initPayment, by the two success callbacks, and from outside through
     * setPaymentProcess.
     */
    private PaymentProcess process = PaymentProcess.INIT_SESSION;
    /**
     * Shared by the payment init call and resendPin. It is created in initTpayPayment, so it stays
     * null until the first initPayment.
     */
    private Callback<BaseResponse> statusCallback;

    //endregion

    public PaymentProcess getPaymentProcess() {
        return process;
    }

    public void setPaymentProcess(PaymentProcess process) {
        this.process = process;
    }

    public PaymentSession getSession() {
        return session;
    }

    public void setPaidPackage(PaidPackage paidPackage) {
        getView().showBumpUpInfo(paidPackage.name, paidPackage.description, paidPackage.priceFormatted);
    }

    public void onPhoneChanged(String phone, PhoneOperatorAdapter adapter) {
        String phonePrefix;
        // Needs at least three characters, because the prefix is read from indexes 1 and 2.
        if (TextUtils.isEmpty(phone) || phone.length() <= 2) {
            return;
        }
        // Takes the second and third characters. For example, "512345" gives "12", which matches
        // operators whose prefix is "12", "1" or "2".
        phonePrefix = phone.substring(1,3);
        for(int i = 0; i < adapter.getCount(); i++) {
            PhoneOperator operator = adapter.getOperator(i);
            // Uses contains rather than equality, and the first operator in adapter order that
            // matches wins.
            if (phonePrefix.contains(operator.getPrefix())) {
                getView().selectOperator(operator);
                return;
            }
        }
    }

    public void loadOperators() {
        ArrayList<PhoneOperator> operatorsList = new ArrayList<>();
        PaymentOption tpayOption = findTpayOption();
        // carrierPrefixes maps a prefix to a carrier key, and carriers maps a carrier key to its
        // name. Each prefix that points at a carrier becomes one PhoneOperator (name, key,
        // prefix). So a carrier with two prefixes appears twice.
        for (Map.Entry<String, String> carrierEntry : tpayOption.carriers.entrySet()) {
            for (Map.Entry<String, String> prefixEntry : tpayOption.carrierPrefixes.entrySet()) {
                if (carrierEntry.getKey().equals(prefixEntry.getValue())){
                    operatorsList.add(new PhoneOperator(carrierEntry.getValue().toString(), carrierEntry.getKey().toString(), prefixEntry.getKey().toString()));
                }
            }
        }
        getView().showOperators(operatorsList);
    }

    private PaymentOption findTpayOption (){
        ArrayList<PaymentOption> options = TablicaApplication.getInstance().getAppConfig().getPaymentOptions();
        PaymentOption tpayOption = null;
        if(options != null && options.size() > 0){
            for(PaymentOption option : options){
                // The name match ignores case, and the loop does not stop at the first hit, so the
                // last matching option is returned. The method returns null when the config has no
                // options or none matches.
                if(option.name.equalsIgnoreCase("tpay")){
                    tpayOption = option;
                }
            }
        }
        return tpayOption;
    }
    /**
     * Works the same way as findTpayOption but matches any name given. Being static, it needs no
     * presenter instance.
     */
    public static PaymentOption findOptionByName(String name){
        ArrayList<PaymentOption> options = TablicaApplication.getInstance().getAppConfig().getPaymentOptions();
        PaymentOption tpayOption = null;
        if(options != null && options.size() > 0){
            for(PaymentOption option : options){
                if(option.name.equalsIgnoreCase(name)){
                    tpayOption = option;
                }
            }
        }
        return tpayOption;
    }


    /**
     * Start sms payment process
     *
     * @param orderId id of the order
     * @param packageId id of the package
     * @param pin payment pin
     * @param phone phone number
     */
    public void initPayment(final String orderId,final String packageId, String pin, final String phone) {
        // Resets to INIT_SESSION so that a repeated attempt starts over, even after a PIN step.
        process = PaymentProcess.INIT_SESSION;

        getView().disablePayButton();
        getView().showInitiatingLoading();
        initTpayPayment(orderId,packageId,pin,phone);
    }

    /**
     * Sends the PIN again for the current SMS payment session
     */

    public void resendPin() {
        // session is only set after initPaymentSession succeeds, so there is nothing to resend
        // before that.
        if (session == null || TextUtils.isEmpty(session.sessionId)) {
            return; // no session at all
        }
        requestSessionStatus(session.sessionId);
    }

    private void requestSessionStatus(String sessionId) {
        repository.resendPinCode(sessionId).enqueue(statusCallback);
    }

    /**
     * Chains two requests. The session call must succeed first, and its sessionId is then sent
     * with the PIN and phone in the init call.
     */
    private void initTpayPayment(final String orderId, final String packageId, final String pin, final String phone){
        Call<SessionResponse> sessionIdCall = repository.initPaymentSession(orderId, packageId, "tpay");
        sessionIdCall.enqueue(new Callback<SessionResponse>() {
            @Override
            public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
                if (!response.isSuccessful()) { // response with a status code outside the 200 range
                    getView().hideLoading(true);
                    getView().showServerError();
                } else {
                    // The session object is built from this method's arguments plus the sessionId
                    // returned by the server.
                    String sessionId = response.body().sessionId;
                    // Replaces any earlier session. resendPin and validatePin read the sessionId
                    // from this object.
                    session = new PaymentSession(orderId, packageId, phone, pin, sessionId);

                    //fire initialization call
                    repository.initPayment(session.sessionId, pin, phone).enqueue(statusCallback);
                }
            }
            @Override
            public void onFailure(Call<SessionResponse> call, Throwable t) {
                getView().hideLoading(true);
                getView().showServerError();
            }
        });

        // This is assigned after the session call is enqueued, and the session callback reads it
        // only when that response arrives. resendPin also depends on it having been built here.
        statusCallback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any status other than "error" counts as success. Retrofit gives a null body for
                // non-2xx responses, so those fall through to the server-error branch.
                if (response.body() != null && !response.body().status.equals("error")) {
                    process = PaymentProcess.VALIDATE_PIN;
                    getView().showPinStep();
                    getView().hideLoading(false);
                } else {

                    // An explicit "error" status shows the server's message as an init error
                    // instead of a generic server error.
                    if(response.body() != null && response.body().status.equals("error")){
                        getView().hideLoading(true);
                        getView().showInitError(response.body().getMessage());
                    } else {
                        // no response body
                        getView().hideLoading(true);
                        getView().showServerError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                AppLog.log("PaymentsSMSPresenter", "initTpayPayment - onFailure");
                getView().hideLoading(true);
                getView().showServerError();
            }
        };
    }

    /**
     * Needs the session created by initPayment. The session stays null until the session call
     * succeeds.
     */
    public void validatePin(String code) {
        getView().disablePayButton();
        getView().showValidatingLoading();
        // Uses the sessionId from the last successful session call; no new session is requested
        // here.
        repository.validatePinCode(session.sessionId, code).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // This follows the same three-way rule as statusCallback: any status other than
                // "error" succeeds, "error" shows the server's message as a PIN error, and a null
                // body shows a server error.
                if (response.body() != null && !response.body().status.equals("error")) {
                    process = PaymentProcess.SUCCESSFUL_PAYMENT;
                    getView().hideLoading(false);
                    getView().showPaymentComplete();
                } else {
                    if(response.body() != null && response.body().status.equals("error")){
                        getView().hideLoading(true);
                        getView().showPinError(response.body().getMessage());
                    } else {
                        // no response body
                        getView().hideLoading(true);
                        getView().showServerError();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                getView().hideLoading(true);
                getView().showServerError();
            }
        });
    }

    /**
     * Information about current SMS payment session
     */
    public class PaymentSession {

        /**
         * Holds the values given to initTpayPayment plus the sessionId from the server. Within
         * this class only sessionId is read back; the other fields are reachable through
         * getSession.
         */
        public PaymentSession(String orderId, String packageId, String phone, String pin, String sessionId) {
            this.orderId = orderId;
            this.packageId = packageId;
            this.phone = phone;
            this.pin = pin;
            this.sessionId = sessionId;
        }

        public String orderId;
        public String packageId;

        public String phone;
        public String pin;
        public String sessionId;
    }
}
