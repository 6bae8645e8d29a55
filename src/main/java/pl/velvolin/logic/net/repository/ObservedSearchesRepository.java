/*
 * Adds payment calls that return Retrofit Call objects to the plain observed-searches calls.
 * ApiClient's adapter factory leaves Call types to Retrofit, so these calls don't run when
 * created; the caller executes or enqueues them, and enqueued answers come on the main thread.
 */
package pl.velvolin.logic.net.repository;

import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.data.net.responses.SessionResponse;

import retrofit2.Call;

/**
 * The server's observed-searches calls and its payment calls; I2Service declares how each is sent.
 */
public interface ObservedSearchesRepository extends pl.velvolin.logic.data.api.ObservedSearchesRepository {

    Call<SessionResponse> initPaymentSession(String packageId, String adId, String provider);

    Call<BaseResponse> initPayment(String sessionId, String phone, String carrier);

    Call<BaseResponse> resendPinCode(String sessionId);

    Call<BaseResponse> validatePinCode(String sessionId, String pin);

    Call<BaseResponse> sendCreditCardPayment(String sessionId, String cardToken);
}
