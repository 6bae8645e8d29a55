/*
 * Declares the app's HTTP API as Retrofit-annotated methods covering login and registration,
 * account settings, own ads, listings, single ads, abuse reports, observed ads and searches,
 * startup definitions, posting and photo upload, messages and payments. Retrofit builds the
 * implementation at runtime: each call turns its arguments into a request against the configured
 * base URL and converts the response body into the declared return type. Most paths already carry
 * json=1, and arguments marked as queries are appended after it. The interface holds no state. The
 * payment calls are linked only by the sessionId they pass along, and the upload calls by slot,
 * ad_id and riak_key.
 */
package pl.velvolin.logic.contracts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.velvolin.data.AdsTotal;
import pl.velvolin.data.Attachment;
import pl.velvolin.data.LocationAutocompleteData;
import pl.velvolin.data.QuerySuggestions;
import pl.velvolin.data.SearchStatus;
import pl.velvolin.data.ad.AdItem;
import pl.velvolin.data.adding.Adding;
import pl.velvolin.data.apimessage.ApiMessage;
import pl.velvolin.data.category.SuggestedCategory;
import pl.velvolin.data.delivery.MyDeliveries;
import pl.velvolin.data.listing.AdList;
import pl.velvolin.data.listing.AdListWithNoResult;
import pl.velvolin.data.net.responses.AbTestResponse;
import pl.velvolin.data.net.responses.AbuseResponse;
import pl.velvolin.data.net.responses.AdActivateResponse;
import pl.velvolin.data.net.responses.AdPhoneResponse;
import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.data.net.responses.AnswerSentResponse;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.data.net.responses.BaseResponseWithErrors;
import pl.velvolin.data.net.responses.CategoriesResponse;
import pl.velvolin.data.net.responses.DeepLinkingResponse;
import pl.velvolin.data.net.responses.CitiesResponse;
import pl.velvolin.data.net.responses.ConfirmAdResponse;
import pl.velvolin.data.net.responses.ConfirmSMS;
import pl.velvolin.data.net.responses.ContactDefinitionResponse;
import pl.velvolin.data.net.responses.ContactResponse;
import pl.velvolin.data.net.responses.DeactivateAdResponse;
import pl.velvolin.data.net.responses.DistrictsResponse;
import pl.velvolin.data.net.responses.LightStartupResponse;
import pl.velvolin.data.net.responses.LocationDefinitionsResponse;
import pl.velvolin.data.net.responses.LoginResponse;
import pl.velvolin.data.net.responses.ManageViaEmailResponse;
import pl.velvolin.data.net.responses.MyAccAdResponse;
import pl.velvolin.data.net.responses.MyAdsListResponse;
import pl.velvolin.data.net.responses.MyMessagesResponse;
import pl.velvolin.data.net.responses.MyOlxCountersResponse;
import pl.velvolin.data.net.responses.MyPaymentsResponse;
import pl.velvolin.data.net.responses.NewAdvertPhotoUploadResponse;
import pl.velvolin.data.net.responses.ObservedAdsResponse;
import pl.velvolin.data.net.responses.ObservedSearchesListResponse;
import pl.velvolin.data.net.responses.ObservedSearchesResponse;
import pl.velvolin.data.net.responses.PagePaa;
import pl.velvolin.data.net.responses.PreviewAdResponse;
import pl.velvolin.data.net.responses.ReceivedMessagesAdsFilterResponse;
import pl.velvolin.data.net.responses.RegionsResponse;
import pl.velvolin.data.net.responses.RemindPasswordResponse;
import pl.velvolin.data.net.responses.ReportAbuseResponse;
import pl.velvolin.data.net.responses.SMSConfirmResponse;
import pl.velvolin.data.net.responses.SessionResponse;
import pl.velvolin.data.net.responses.StartupResponse;
import pl.velvolin.data.net.responses.TerminationAdReason;
import pl.velvolin.data.net.responses.TerminationReasonsResponse;
import pl.velvolin.data.net.responses.ViewCountResponse;
import pl.velvolin.data.net.responses.conversation.MyConversationResponse;
import pl.velvolin.data.net.responses.myaccount.MyAdDetailsResponse;
import pl.velvolin.data.net.responses.myaccount.OwnerActionsResponse;
import pl.velvolin.data.net.responses.settings.MailNotificationsDefinitionResponse;
import pl.velvolin.data.net.responses.settings.PasswordChangeDefinitionResponse;
import pl.velvolin.data.net.responses.settings.PersonalDataSaveResponse;
import pl.velvolin.data.net.responses.settings.PersonalProfileDefinitionResponse;
import pl.velvolin.data.net.responses.settings.SettingsCommunicatorResponse;
import pl.velvolin.data.net.responses.settings.SettingsDefinitionResponse;
import pl.velvolin.data.net.responses.settings.SettingsDeleteAccountResponse;
import pl.velvolin.data.net.responses.settings.SettingsSMSNotificationResponse;
import pl.velvolin.data.parameters.Parameters;
import pl.velvolin.data.payments.PromotionPrices;
import pl.velvolin.data.payments.Promotions;
import pl.velvolin.logic.net.repository.ObservedSearchesRepository;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Methods that return a plain response type need a call adapter on the Retrofit instance that can
 * produce that type directly, so the request runs at the moment the method is called. Methods that
 * return Call leave the choice of execute or enqueue to the caller. The interface also inherits
 * every method that ObservedSearchesRepository declares.
 */
public interface I2Service extends ObservedSearchesRepository {
    /* ********** LOGIN, SIGNUP, FORGOT PASSWORD ********** */

    @FormUrlEncoded
    @POST("ajax/account/?json=1")
    LoginResponse login(@Field("login[email]") String email, @Field("login[password]") String password);

    /**
     * Token-based login posts one credential to its own account endpoint and returns the same
     * LoginResponse type as password login.
     */
    @FormUrlEncoded
    @POST("ajax/account/facebooklogin/?json=1")
    LoginResponse loginFacebookWithToken(@Field("token") String token);

    /**
     * The credential is sent under the form key code, not token as in the method above.
     */
    @FormUrlEncoded
    @POST("ajax/account/googlelogin/?json=1")
    LoginResponse loginGoogleWithToken(@Field("code") String code);

    /**
     * The form keys are login[allegro_login] and login[allegro_password], so this form is separate
     * from the email login form.
     */
    @FormUrlEncoded
    @POST("ajax/account/allegro/?json=1")
    LoginResponse loginAllegro(@Field("login[allegro_login]") String login, @Field("login[allegro_password]") String password);

    @GET("ajax/account/logout/?json=1")
    BaseResponse logout();

    @FormUrlEncoded
    @POST("ajax/account/register/?json=1")
    RemindPasswordResponse register(@Field("register[email]") String email,
                                    @Field("register[password]") String password,
                                    @Field("register[password2]") String password2,
                                    @Field("register[rules]") String rules,
                                    @Field("register[newsletter]") String newsletter);

    /**
     * This shares its endpoint with the one-argument remindPassword further down. The two requests
     * differ only in which form keys they send.
     */
    @FormUrlEncoded
    @POST("ajax/account/password/?json=1")
    RemindPasswordResponse remindPassword(@Field("register[email]") String email,
                                          @Field("register[password]") String password,
                                          @Field("register[password2]") String password2);

    @FormUrlEncoded
    @POST("ajax/account/sendmail/?json=1")
    ManageViaEmailResponse manageViaEmail(@Field("login[email]") String email);

    /**
     * This posts to the same endpoint as login. The only difference is the key login[email_phone]
     * in place of login[email].
     */
    @FormUrlEncoded
    @POST("ajax/account/?json=1")
    LoginResponse phoneLogin(@Field("login[email_phone]") String email, @Field("login[password]") String password);

    /**
     * Mirrors register on the same endpoint, with register[email_phone] in place of
     * register[email].
     */
    @FormUrlEncoded
    @POST("ajax/account/register/?json=1")
    RemindPasswordResponse phoneRegister(@Field("register[email_phone]") String email,
                                         @Field("register[password]") String password,
                                         @Field("register[password2]") String password2,
                                         @Field("register[rules]") String rules,
                                         @Field("register[newsletter]") String newsletter);

    /**
     * This overload sends just one field, so the password keys used by the three-argument version
     * are absent from the form.
     */
    @FormUrlEncoded
    @POST("ajax/account/password/?json=1")
    RemindPasswordResponse remindPassword(@Field("register[email_phone]") String emailPhone);

    /**
     * Each map entry becomes one form field or one query parameter. A null map, key or value makes
     * Retrofit throw IllegalArgumentException. The path has no json=1, so any such flag has to
     * come through queryMap. For example, a queryMap of {json=1} gives
     * ajax/account/remindpasswordconfirmadapp/?json=1.
     */
    @FormUrlEncoded
    @POST("ajax/account/remindpasswordconfirmadapp/")
    BaseResponse resendSMSPassword(@FieldMap Map<String, String> fields, @QueryMap Map<String, String> queryMap);

    /* ********** MY_ACC ********** */
    @GET("myaccount/details/{id}/?json=1")
    MyAdDetailsResponse getMyAdDetails(@Path("id") String id);

    /**
     * The id is appended after the fixed flag. For example, id 123 gives
     * ajax/myaccount/activate/?json=1&id=123.
     */
    @GET("ajax/myaccount/activate/?json=1")
    AdActivateResponse activateMyAd(@Query("id") String id);

    /**
     * A null alog is left out of the query string, and only adId is sent.
     */
    @GET("myaccount/activateremovedad/?json=1")
    BaseResponse activateRemovedAd(@Query("adId") String adId, @Query("alog") String alog);

    @FormUrlEncoded
    @POST("ajax/myaccount/deactivate/{id}/?json=1")
    DeactivateAdResponse deactivateAd(@Path("id") String id,
                                      @Field("reason[id]") String reasonId,
                                      @Field("reason[text]") String reasonText);

    @GET("ajax/myaccount/remove/?json=1")
    BaseResponse removeMyAd(@Query("id") String id);

    @GET("ajax/myaccount/confirm/?json=1")
    ConfirmAdResponse confirmMyAd(@Query("id") String id);

    /**
     * This differs from confirmMyAd in its path (adding/confirm instead of ajax/myaccount/confirm)
     * and in the extra alog query.
     */
    @GET("adding/confirm/?json=1")
    ConfirmAdResponse confirmMyAdWithAlog(@Query("id") String id, @Query("alog") String alog);

    /**
     * The adurl value fills one encoded path segment, and page is a primitive, so it is always
     * sent. For example, url active and page 2 give myaccount/active/?json=1&page=2.
     */
    @GET("myaccount/{adurl}/?json=1")
    MyAdsListResponse getMyAdsList(@Path("adurl") String url, @Query("page") int page);

    @GET("account/menu/?json=1")
    MyOlxCountersResponse getMyOlxCounters();

    /**
     * When alog is null it is dropped, and the request becomes identical to the no-argument
     * overload above.
     */
    @GET("account/menu/?json=1")
    MyOlxCountersResponse getMyOlxCounters(@Query("alog") String alog);


    /* ********** SETTINGS ********** */
    @GET("myaccount/settings/?json=1")
    SettingsDefinitionResponse getSettings();

    @GET("myaccount/settings_personal/?json=1")
    PersonalProfileDefinitionResponse getPersonalProfile();

    /**
     * All eight values are form fields under the default[...] prefix, and any null argument is
     * left out of the body. The Java parameter names do not match their keys one for one, so
     * callers should go by the key each position sends.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/settings_personal/?json=1")
    PersonalDataSaveResponse savePersonalProfile(@Field("default[city_id]") String district,
                                                 @Field("default[district_id]") String city,
                                                 @Field("default[person]") String contactPerson,
                                                 @Field("default[phone]") String phone,
                                                 @Field("default[skype]") String skype,
                                                 @Field("default[gg]") String communicator,
                                                 @Field("default[autocomplete_disabled]") String autocomplete,
                                                 @Field("default[hide_user_ads]") String paa
    );

    @GET("myaccount/settings_notifications/?json=1")
    MailNotificationsDefinitionResponse getMailNotificationsDefinition();

    /**
     * The three settings travel as plain string fields. Any of them passed as null is omitted, not
     * cleared.
     */
    @FormUrlEncoded
    @POST("myaccount/settings_notifications/?json=1")
    BaseResponse changeMailNotifications(@Field("newsletter") String newsletter,
                                         @Field("notifications") String notifications,
                                         @Field("alarms") String alarms
    );

    @GET("myaccount/settings_password/?json=1")
    PasswordChangeDefinitionResponse getPasswordChangeDefinition();

    /**
     * This returns BaseResponseWithErrors rather than BaseResponse, so the caller reads the
     * outcome from that type. The four arguments map, in order, to the keys password, password2,
     * rules and checkRules.
     */
    @FormUrlEncoded
    @POST("myaccount/settings_password/?json=1")
    BaseResponseWithErrors changePassword(@Field("password[password]") String oldPassword,
                                          @Field("password[password2]") String newPassword,
                                          @Field("password[rules]") String passwordCheck,
                                          @Field("password[checkRules]") String token
    );

    /**
     * The new address and the current password go in one form under the changeemail[...] prefix.
     */
    @FormUrlEncoded
    @POST("myaccount/settings_changeemail/?json=1")
    BaseResponseWithErrors changeMail(@Field("changeemail[email]") String mail,
                                      @Field("changeemail[password]") String password
    );

    /**
     * The phone value is sent under the key phone, even though the Java parameter is named id.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/startnewsms/?json=1")
    BaseResponseWithErrors changePhone(@Field("phone") String id);

    /**
     * This posts the phone, the password and the smsToken together to the settings_phone endpoint.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/settings_phone/?json=1")
    ConfirmSMS smsConfirm(@Field("phone") String id, @Field("password") String pass, @Field("smsToken") String token);

    @GET("myaccount/settings_delete/?json=1")
    SettingsDeleteAccountResponse getDeleteResponse();

    /**
     * This shares its path with getDeleteResponse but uses POST. The form carries delete[accept]
     * and the removehash value.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/settings_delete/?json=1")
    BaseResponse deleteUser(@Field("delete[accept]") String accept, @Field("removehash") String removeHash);

    @GET("ajax/myaccount/settings_sms/?json=1")
    SettingsSMSNotificationResponse getSMSNotificationNumber();

    @GET("ajax/myaccount/notificationremove/?json=1")
    BaseResponse removeCommunicatorNotification();

    @GET("ajax/myaccount/removesmsnotifications/?json=1")
    BaseResponse removeSMSNotifications();

    /**
     * This sends the number under sms[phone] to the path that getSMSNotificationNumber reads with
     * GET.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/settings_sms/?json=1")
    BaseResponse sendSMSNotificationsNumber(@Field("sms[phone]") String number);

    @GET("ajax/myaccount/settings_gg/?json=1")
    SettingsCommunicatorResponse getCommunicatorNumber();


    /**
     * The alog argument is posted as gg[gg-uid] and code as gg[gg-auth-code], on the same path
     * that getCommunicatorNumber reads.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/settings_gg/?json=1")
    BaseResponseWithErrors saveCommunicatorNumber(@Field("gg[gg-uid]") String alog,
                                         @Field("gg[gg-auth-code]") String code
    );

    /**
     * This posts a single gg-uid field to the ggauth endpoint.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/ggauth/?json=1")
    BaseResponse sendVerificationCode(@Field("gg-uid") String uid);


    /* ********** AD BUMPS ********** */

    @GET("buypackage/buy/{id}/?json=1")
    MyAccAdResponse bumpUpAd(@Path("id") String adId);

    /* ********** REFRESH ********** */

    @GET("ajax/myaccount/refresh/?json=1")
    BaseResponse refreshMyAd(@Query("id") String id);


    /**
     * The device identifier is sent as a query parameter on a GET, so it appears in the URL.
     */
    @GET("token/bindandroid/?json=1")
    BaseResponse bindGCMToken(@Query("device") String deviceId);

    /**
     * What a site link shows: its type and that type's data.
     */
    @GET("deeplinking/?json=1")
    DeepLinkingResponse getDeepLinking(@Query("url") String url);

    /* ********** ADS LIST ********** */
    @GET("ads/?json=1")
    AdListWithNoResult getAds(@QueryMap Map<String, String> params);

    /**
     * This takes the same kind of query map as getAds. Passing one map to both gives the listing
     * and its total for the same filters. Null keys or values throw.
     */
    @GET("ajax/ads/total/?json=1")
    AdsTotal adsCount(@QueryMap Map<String, String> params);

    @GET("ajax/suggest/index/?&json=1")
    QuerySuggestions getQuerySuggestionsAutocomplete(@Query("q") String query);


    /* ********** AD ********** */
    @GET("{id}/?json=1")
    AdItem getAd(@Path("id") String id);

    /**
     * The argument is posted under the key adId, whatever the Java parameter is named.
     */
    @FormUrlEncoded
    @POST("ajax/ad/views/?json=1")
    ViewCountResponse getAdViewsCount(@Field("adId") String url);

    /**
     * The type=phone filter is fixed in the path, and the id query is appended after json=1.
     */
    @GET("ajax/ad/getcontact/?type=phone&json=1")
    AdPhoneResponse getAdPhoneNumber(@Query("id") String id);


    /* ********** ABUSE ********** */

    @GET("ajax/ad/abuse/{id}?json=1")
    AbuseResponse getAbuseList(@Path("id") String id);

    /**
     * Each map entry becomes a form field next to the path id. A null map, key or value throws
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("ajax/ad/abuse/{id}/?json=1")
    ReportAbuseResponse reportAbuse(@Path("id") String id, @FieldMap Map<String, String> params);


    /* ********** OBSERVED ********** */

    @GET("ajax/observed/isadobservedsearch/?json=1")
    SearchStatus isSearchObserved(@QueryMap Map<String, String> params);

    /**
     * The search is described entirely by the query map, and the same map shape can be checked
     * with isSearchObserved.
     */
    @GET("observed/addsearch/?json=1")
    ObservedSearchesResponse addObservedSearch(@QueryMap Map<String, String> params);

    @GET("observed/addad/?json=1")
    ObservedAdsResponse addObservedAd(@Query("id") String id);

    /**
     * This sends the same request as removeObservedSearch(String) below: a GET on
     * observed/removesearch with an id query.
     */
    @GET("observed/removesearch/?json=1")
    ObservedSearchesResponse removeObservedSearchOfId(@Query("id") String id);

    @GET("observed/getsearches/?json=1")
    ObservedSearchesListResponse getObservedSearchesList();

    @GET("observed/removesearch/?json=1")
    ObservedSearchesResponse removeObservedSearch(@Query("id") String id);

    /**
     * This overload identifies the search by a full query map instead of a single id.
     */
    @GET("observed/removesearch/?json=1")
    ObservedSearchesResponse removeObservedSearch(@QueryMap Map<String, String> params);

    @GET("observed/removeallsearches/?json=1")
    ObservedSearchesResponse removeAllObservedSearches();

    @GET("ajax/observed/getobservedsearcheslist/?json=1")
    ObservedSearchesResponse getObservedSearchesCounters();

    @GET("observed/getads/?json=1")
    AdList getObservedAdList();


    @GET("ajax/observed/getobservedadslist/?json=1")
    ObservedAdsResponse getObservedAdsCounters();

    @GET("observed/removead/?json=1")
    ObservedAdsResponse removeObservedAd(@Query("id") String id);


    @GET("observed/removeallads/?json=1")
    ObservedAdsResponse removeAllAdsFromObserved();

    /**
     * The id and action are posted together on the changealarm endpoint, and a null action drops
     * that field.
     */
    @FormUrlEncoded
    @POST("ajax/observed/changealarm/?json=1")
    BaseResponse changeSearchAlarm(@Field("id") String id, @Field("action") String action);

    /* ********** INIT CALLS ********** */

    @GET("definitions/categories/?json=1")
    CategoriesResponse categories();


    @GET("definitions/promotions/?json=1")
    Promotions getPromotions();

    /**
     * Three optional query values follow the fixed flag, and a null argument is simply not
     * appended.
     */
    @GET("ajax/adding/price/?json=1")
    PromotionPrices getPromotionsPrices(@Query("categoryID") String category,
                                  @Query("price") String price,
                                  @Query("id") String id
    );

    /**
     * This returns a raw HashMap, so the converter must read the JSON object into string keys and
     * string values.
     */
    @GET("definitions/adscounters/?json=1")
    HashMap<String, String> categoryCounters(@QueryMap Map<String, String> params);

    @GET("definitions/parameters/?json=1")
    Parameters parameters();

    /**
     * The startup parameters come entirely from the map, and a null map, key or value throws.
     */
    @GET("definitions/startup?json=1")
    StartupResponse startup(@QueryMap Map<String, String> params);

    @GET("definitions/startuplight/?json=1")
    LightStartupResponse startupLight();

    @GET("api/message/?json=1")
    ApiMessage getApiMessage();

    @GET("api/abtests/?json=1")
    AbTestResponse getAbTest();

    /**
     * A POST that has only a query parameter. Retrofit sends an empty request body in this case.
     * The response converts straight into a List, not a wrapper object.
     */
    @POST("definitions/reasonsforterminationad/?json=1")
    List<TerminationAdReason> getDeactivateMyAdDefinitions(@Query("alog") String alog);

    /**
     * This builds the path from the ad id and appends alog, unlike the POST above, which takes
     * only alog.
     */
    @GET("myaccount/deactivate/{id}/?json=1")
    TerminationReasonsResponse getNewDeactivateMyAdDefinitions(@Path("id") String adId, @Query("alog") String alog);

    /* ********** MESSAGES & OFFERS ********** */



    @GET("definitions/locations/?json=1")
    LocationDefinitionsResponse getLocationsDefinitions();


    @GET("myaccount/answers_rightmenu/?json=1")
    ReceivedMessagesAdsFilterResponse getReceivedMessagesAdsFilter();

    /**
     * These overloads hit the same path. When alog is null the second one sends exactly what the
     * first sends.
     */
    @GET("myaccount/answer/{id}/?json=1")
    MyConversationResponse getMyConversation(@Path("id") String id);

    @GET("myaccount/answer/{id}/?json=1")
    MyConversationResponse getMyConversation(@Path("id") String id, @Query("alog") String alog);

    /**
     * The contact form is supplied as a map of field names to values, posted to the ad's path.
     */
    @FormUrlEncoded
    @POST("ajax/ad/contact/{id}/?json=1")
    ContactResponse offerContact(@Path("id") String id, @FieldMap Map<String, String> params);

    /**
     * This is a GET on the same path that offerContact POSTs to.
     */
    @GET("ajax/ad/contact/{id}/?json=1")
    ContactDefinitionResponse getOfferContactDefinition(@Path("id") String id);

    @FormUrlEncoded
    @POST("adding/?json=1")
    AddAdResponse postAd(@FieldMap Map<String, String> params);

    /**
     * This overload adds type as a query parameter on the URL, while the ad fields stay in the
     * form body.
     */
    @FormUrlEncoded
    @POST("adding/?json=1")
    AddAdResponse postAd(@Query("type") String type, @FieldMap Map<String, String> params);

    /**
     * The ad id goes both into the path and into the data[adID] field. The path already fixes
     * json=1 and type=sms, and status is appended after them.
     */
    @FormUrlEncoded
    @POST("adding/confirmmessage/{adId}/unlogged/added/unconfirmed/?json=1&type=sms")
    SMSConfirmResponse postAdSMSConfirm(@Path("adId") String adId,
                                        @Field("data[adID]") String adID,
                                        @Field("data[phone]") String phone,
                                        @Field("data[password]") String password,
                                        @Field("data[pay]") String pay,
                                        @Query("status") String status
    );

    /**
     * This posts the same kind of field map as postAd, but to adding/preview.
     */
    @POST("adding/preview/?json=1")
    @FormUrlEncoded
    PreviewAdResponse previewAd(@FieldMap Map<String, String> params);

    //UPLOAD
    @Multipart
    @POST("ajax/upload/attachment/")
    Attachment uploadAttachment2(@Part("name") RequestBody name,
                                         @Part MultipartBody.Part image, @Query("name") String customFileName);

    /**
     * The slot is a primitive int, so it is always sent; slot 0 is posted as 0.
     */
    @FormUrlEncoded
    @POST("ajax/upload/removeattachment/?json=1")
    Attachment removeAttachment(@Field("riak_key") String riakKey,
                                    @Field("slot") int slot);

    /**
     * The image is an unnamed part, so the MultipartBody.Part must carry its own form-data name.
     * Slot, ad_id, riak_key and category travel as query parameters, not as parts.
     */
    @Multipart
    @POST("ajax/upload/upload/")
    NewAdvertPhotoUploadResponse uploadPhotoToNewAd(@Part MultipartBody.Part image,
                                                    @Query("slot") String slot,
                                                    @Query("ad_id") String adId,
                                                    @Query("riak_key") String riakKey,
                                                    @Query("category") String categoryId);

    /**
     * The rotation is an Integer. Passing null omits it, which makes the request identical to the
     * overload above.
     */
    @Multipart
    @POST("ajax/upload/upload/")
    NewAdvertPhotoUploadResponse uploadPhotoToNewAd(@Part MultipartBody.Part image,
                                                    @Query("slot") String slot,
                                                    @Query("ad_id") String adId,
                                                    @Query("riak_key") String riakKey,
                                                    @Query("category") String categoryId,
                                                    @Query("rotation") Integer rotation);

    /**
     * This removes by the same slot, riak_key and ad_id triple that the upload sent as queries,
     * here posted as form fields.
     */
    @FormUrlEncoded
    @POST("ajax/upload/remove/?json=1")
    BaseResponse removeUploadedPhoto(@Field("slot") String slot, @Field("riak_key") String riakKey, @Field("ad_id") String adId);

    /**
     * The slot and rotation are boxed Integers. A null value leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("ajax/upload/rotate/?json=1")
    BaseResponse rotateUplodaedPhoto(@Field("slot") Integer slot, @Field("riak_key") String riakKey, @Field("rotation")Integer rotation, @Field("ad_id") String adId);

    /**
     * Each list element becomes a repeated slots[] field in list order. For example, the list 2,
     * 0, 1 gives slots[]=2&slots[]=0&slots[]=1 (with the brackets percent-encoded). An empty list
     * sends no slots field at all.
     */
    @FormUrlEncoded
    @POST("ajax/upload/order/?json=1")
    BaseResponse sendUploadedPhotoOrder(@Field("riak_key") String riakKey, @Field("ad_id") String adId,
                                        @Field("slots[]") List<String> slots);

    /**
     * The fixed adding=1 flag is part of the path, and the typed query goes in q.
     */
    @GET("ajax/selector/category/?json=1&adding=1")
    List<SuggestedCategory> getCategoriesSuggestionsInAdding(@Query("q") String query);

    /**
     * The overloads of getCitySuggestion are told apart by parameter types. Two Strings select
     * this coordinate lookup, with lon sent before lat.
     */
    @GET("ajax/suggest/accuratelocation/?json=1&suggest=1")
    List<LocationAutocompleteData> getCitySuggestion(@Query("lon") String lon, @Query("lat") String lat);

    /**
     * The adding value is an int, so it is always sent, even as 0.
     */
    @GET("ajax/suggest/city/?json=1")
    List<LocationAutocompleteData> getCitySuggestion(@Query("q") String query, @Query("adding") int showAdding);

    /**
     * This hits the same endpoint as the int overload above. Because adding is a String here,
     * passing null leaves it out.
     */
    @GET("ajax/suggest/city/?json=1")
    List<LocationAutocompleteData> getLocationAutocomplete(@Query("q") String query, @Query("adding") String showAdding);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("ajax/ad/response/{adId}/?json=1")
    AnswerSentResponse sendAdResponse(@Path("adId") String adId, @Field("response[body]") String reason, @Field("riak_key") String riakKey);

    /**
     * This adds the conversation id as a second path segment, and the body fields are the same as
     * in the overload above.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("ajax/ad/response/{adId}/{conversationId}/?json=1")
    AnswerSentResponse sendAdResponse(@Path("adId") String adId, @Path("conversationId") String conversationId, @Field("response[body]") String reason, @Field("riak_key") String riakKey);

    /**
     * Each selector level takes one query parameter: adding for regions, region_id for cities,
     * city_id for districts.
     */
    @GET("ajax/selector/location/?json=1")
    RegionsResponse listRegions(@Query("adding") String adding);

    @GET("ajax/selector/locationregion/?json=1")
    CitiesResponse listCities(@Query("region_id") String regionsId);

    @GET("ajax/selector/locationcity/?json=1")
    DistrictsResponse listDistrict(@Query("city_id") String cityId);

    /**
     * Five feedback values are posted under the contact[...] prefix. The path has no json=1.
     */
    @POST("ajax/contact/feedbackapi/")
    @FormUrlEncoded
    BaseResponse sendAppRate(@Field("contact[email]") String email, @Field("contact[description]") String description,
                             @Field("contact[rating]") String rating, @Field("contact[device_info]") String dev_info,
                             @Field("contact[app_info]") String remark);

    @GET("myaccount/wallet/?json=1")
    MyPaymentsResponse getPayments(@Query("page") int page);

    @POST("ajax/myaccount/blockuser/")
    @FormUrlEncoded
    BaseResponse blockUser(@Field("blocked") String text, @Field("value") String adding);

    /**
     * The page, star and unreaded arguments are primitives, so all of them are always sent, even
     * when 0. Only a null alog can be left out.
     */
    @GET("myaccount/answers/all/?json=1")
    MyMessagesResponse getMyAllMessages(@Query("page") int page, @Query("star") int star, @Query("unreaded") int unreaded, @Query("alog") String alog);

    @GET("myaccount/answers/?json=1")
    MyMessagesResponse getMyReceivedMessages(@Query("page") int page, @Query("star") int star, @Query("unreaded") int unreaded, @Query("alog") String alog);

    @GET("myaccount/answers/sent/?json=1")
    MyMessagesResponse getMySentMessages(@Query("page") int page, @Query("star") int star, @Query("unreaded") int unreaded, @Query("alog") String alog);

    /**
     * This archived listing takes just the page, with no star, unreaded or alog filters.
     */
    @GET("myaccount/answers/archive/?json=1")
    MyMessagesResponse getMyArchivedMessages(@Query("page") int page);

    /**
     * The ad id fills the path, and the same three int filters as the listings above are always
     * sent.
     */
    @GET("myaccount/answers/{id}/?json=1")
    MyMessagesResponse getMessagesForAd(@Path("id") String id, @Query("page") int page, @Query("star") int star, @Query("unreaded") int unreaded);

    @GET("ad/owneractions/?json=1")
    OwnerActionsResponse getOwnerActionsForAd(@Query("id") String id);

    /**
     * The message body, the riak_key and the answer id are posted together, with an explicit UTF-8
     * form charset.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("ajax/myaccount/answer/?json=1")
    AnswerSentResponse sendMessage(@Field("answer[message]") String body, @Field("riak_key") String riakKey, @Field("answer[id]") String messageId);

    /**
     * This and the next two calls post one form field each to endpoints without json=1.
     */
    @FormUrlEncoded
    @POST("ajax/myaccount/activatemessage/")
    BaseResponse activateConversationFromArchived(@Field("messageID") String conversationId);

    @FormUrlEncoded
    @POST("ajax/myaccount/removemessage/")
    BaseResponse removeConversationToArchived(@Field("messageID") String conversationId);

    @FormUrlEncoded
    @POST("ajax/myaccount/star/")
    BaseResponse setConversationFavorite(@Field("id") String conversationId, @Field("selected") String isFav);

    @POST("ajax/myaccount/cleararchive/")
    BaseResponse clearConversationArchive();

    /**
     * The adurl value becomes one encoded segment placed directly before ?json=1, with no trailing
     * slash.
     */
    @GET("adding/{adurl}?json=1")
    Adding getAdding(@Path("adurl")String adUrl);

    /**
     * This returns Call, so nothing is sent until the caller runs execute or enqueue.
     */
    @GET("packages/contactme/?json=1")
    Call<BaseResponse> contactMe();

    /**
     * This is the only method here that starts a payment session. The other payment calls each
     * take a sessionId.
     */
    @FormUrlEncoded
    @POST("ajax/payment/init/?json=1")
    Call<SessionResponse> initPaymentSession(@Field("packageId") String packageId,
                                       @Field("adId") String adId,
                                       @Field("provider") String provider);

    /**
     * The sessionId travels in the query string, while phone and carrier go in the form body.
     */
    @FormUrlEncoded
    @POST("ajax/tpay/initdirectbilling/?json=1")
    Call<BaseResponse> initPayment(@Query("sessionId") String sessionId,
                             @Field("phone") String phone,
                             @Field("carrier") String carrier);

    /**
     * This POST has only a query parameter, so Retrofit sends it with an empty body.
     */
    @POST("ajax/tpay/resendpin/?json=1")
    Call<BaseResponse> resendPinCode(@Query("sessionId") String sessionId);


    /**
     * Unlike the methods beside it, this posts sessionId as a form field next to cardToken, not as
     * a query parameter.
     */
    @FormUrlEncoded
    @POST("ajax/creditcard/pay/?json=1")
    Call<BaseResponse> sendCreditCardPayment(@Field("sessionId") String sessionId,
                                                          @Field("cardToken") String cardToken);

    /**
     * The sessionId goes in the query and the pin in the form, matching the layout of initPayment.
     */
    @FormUrlEncoded
    @POST("ajax/tpay/confirmdirectbilling/?json=1")
    Call<BaseResponse> validatePinCode(@Query("sessionId") String sessionId,
                                 @Field("pin") String pin);

    @GET("myaccount/deliverylist/?json=1")
    MyDeliveries getDeliveries();

    /**
     * A bodyless POST that returns a Call, so the caller decides when it runs.
     */
    @POST("ajax/tpay/getCategories/?json=1")
    Call<PagePaa> getCategoriesPaaResponse();
}
