/*
 * Lazily builds and then reuses one OkHttp client, one Retrofit instance and one ApiService per
 * RetrofitClient object. Each getter creates its object only while the cached field is null.
 */
package valnotor.com.supplychain.activity.network;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private Retrofit mRetrofit;
    private ApiService mApiService;
    private OkHttpClient mOkHttpClient;


    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // The BODY logging level sends full request and response bodies, including
                    // headers, to this logger.
                    Logger.d("NetWork Log", message);
                }
            };
            // Connect, read and write timeouts are each two minutes.
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor(logger).setLevel(HttpLoggingInterceptor.Level.BODY))
                    .readTimeout(2, TimeUnit.MINUTES)
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();
        }
        return mOkHttpClient;
    }

    private Retrofit getRetrofit(String baseUrl) {
        // baseUrl is used only on the first call; later calls with a different URL still get the
        // first instance.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }
        return mRetrofit;
    }

    public ApiService getApiService(String baseUrl) {
        // Once created, the same service is returned for every later baseUrl.
        if (mApiService == null) {
            mApiService = getRetrofit(baseUrl).create(ApiService.class);
        }
        return mApiService;
    }
}
