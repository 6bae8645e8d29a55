/*
 * Wraps one Retrofit service built over a shared OkHttp client, and init must run once before
 * getApi, getRepository or getInstance give anything usable. Service methods that declare a plain
 * result type go through PlainCallAdapterFactory, which runs the request on the calling thread and
 * returns the parsed body. It turns HTTP, parse and network failures into RetrofitErrors of the
 * matching kind. Methods that declare a Call are left to Retrofit, and enqueued calls answer on
 * the main thread. Every request stores its cookies in the app's cookie manager, so a session set
 * by a login call goes out with later calls.
 */
package pl.velvolin.logic;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.AppConfig;
import pl.velvolin.config.LanguageUtils;
import pl.velvolin.config.LanguageVersionType;
import pl.velvolin.data.LocationAutocompleteData;
import pl.velvolin.data.net.responses.ObservedAdsResponse;
import pl.velvolin.logic.contracts.I2Service;
import pl.velvolin.logic.net.repository.ObservedSearchesRepository;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The app's access to its server, built for the active country and language. Calls run on the
 * calling thread; a failure comes out as a RetrofitError.
 */
public class ApiClient {

    /**
     * Set by init and null before it; each further init replaces it with a new client.
     */
    private static ApiClient instance;

    private final AppConfig config;
    /**
     * Kept next to the service so openStream reuses the same connections, timeouts and cookies.
     */
    private final OkHttpClient httpClient;
    private final I2Service api;

    private ApiClient(AppConfig config) {
        this.config = config;
        httpClient = getHttpClient().build();
        // With FAIL_ON_UNKNOWN_PROPERTIES off, a response field that no data class declares is
        // skipped instead of failing the whole parse.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Retrofit asks the call-adapter factory about each service method; the plain factory
        // takes every non-Call return type, so most methods give their body directly.
        api = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(httpClient)
                .callbackExecutor(new Executor() {
                    // enqueued calls answer on the main thread, as Retrofit does on a device
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addCallAdapterFactory(new PlainCallAdapterFactory())
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build()
                .create(I2Service.class);
    }

    /**
     * Must run before the other static accessors; getApi and getRepository dereference instance
     * and throw NullPointerException while it is null.
     */
    public static void init(AppConfig config) {
        instance = new ApiClient(config);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public static I2Service getApi() {
        return instance.api;
    }

    /**
     * The same service object, seen through the repository interface that I2Service implements.
     */
    public static ObservedSearchesRepository getRepository() {
        return instance.api;
    }

    /**
     * The client settings every connection of the app shares, image downloads included; the
     * session cookies live in the app's cookie manager.
     */
    public static OkHttpClient.Builder getHttpClient() {
        // A fresh builder on each call, so a caller can add its own settings without changing
        // other clients; connect and read each time out after 30 seconds.
        return new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(TablicaApplication.getCookieManager()))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * The chosen language, or the country's default language when none is chosen.
     */
    public String getLanguageCode() {
        LanguageVersionType language = config.getLanguage();
        // Falls back when nothing is chosen, when DEFAULT is chosen, or when LanguageUtils has no
        // locale for the choice; otherwise it returns the Locale's toString, e.g. language uk with
        // country UA gives uk_UA.
        if (language == null || language == LanguageVersionType.DEFAULT
                || LanguageUtils.instance.getLocale(language) == null) {
            return config.getSettings().defaultLanguage;
        }
        return LanguageUtils.instance.getLocale(language).toString();
    }

    /**
     * The cities nearest to the point.
     */
    public List<LocationAutocompleteData> getLocations(String lat, String lon) throws ConversionException {
        try {
            return api.getCitySuggestion(lon, lat);
        } catch (RetrofitError e) {
            // The plain adapter makes a ConversionException the cause of every conversion error it
            // creates, so the cast holds for those errors. Callers get a checked parse failure,
            // while HTTP and network failures still come out as RetrofitError.
            if (e.getKind() == RetrofitError.Kind.CONVERSION) {
                throw (ConversionException) e.getCause();
            }
            throw e;
        }
    }

    public ObservedAdsResponse setAdObserved(boolean add, String adId) {
        // Both branches return the server's reply: true marks the ad as observed, false removes
        // the mark.
        return add ? api.addObservedAd(adId) : api.removeObservedAd(adId);
    }

    /**
     * The listing of the user's ads on the app's server.
     */
    public String buildUserAdsUrl(String url, String userId) {
        return config.getBaseUrl() + "ads/?json=1&user_id=" + userId;
    }

    public boolean isRegistered(String registrationId) {
        // A failed request throws RetrofitError instead of returning false; false means the server
        // answered, but not with success.
        return api.bindGCMToken(registrationId).isSucceeded();
    }

    /**
     * The body of a plain GET of the address, read by the caller.
     */
    public InputStream openStream(String url) throws IOException {
        // Runs synchronously on the calling thread through the shared client.
        okhttp3.Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
        // A non-2xx response is closed before the throw, which releases its connection; the
        // message gives only the status code.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        // The caller owns the stream and must close it to release the response.
        return response.body().byteStream();
    }

    /**
     * Lets I2Service declare its results directly: the call runs at once and gives the body.
     */
    private static class PlainCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory cannot adapt the type, so Call
            // methods fall through to Retrofit's built-in adapter and keep enqueue with callbacks
            // on the main thread.
            if (getRawType(returnType) == Call.class) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // The body is parsed straight into the method's declared result type, not into
                    // a Call wrapper.
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // Executes as soon as the service method is called, so the calling thread
                    // waits for the network.
                    return execute(call);
                }
            };
        }

        private static Object execute(Call<Object> call) {
            String url = call.request().url().toString();
            try {
                Response<Object> response = call.execute();
                // A non-2xx status becomes an HTTP-kind RetrofitError that carries the code and
                // message but no headers or body.
                if (!response.isSuccessful()) {
                    throw RetrofitError.httpError(url, new retrofit.client.Response(url,
                            response.code(), response.message(),
                            Collections.<retrofit.client.Header>emptyList(), null), null, null);
                }
                return response.body();
            } catch (JsonProcessingException e) {
                throw RetrofitError.conversionError(url, null, null, null,
                        new ConversionException(e));
            } catch (IOException e) {
                throw RetrofitError.networkError(url, e);
            }
        }
    }
}
