/*
 * Builds Retrofit service proxies backed by one lazily created OkHttpClient, with 30-second
 * connect and read timeouts and a Gson converter. Every create call first turns the body-logging
 * interceptor on or off on that shared client. The latest call's choice therefore applies to
 * requests from every proxy built earlier as well. The shorter overloads fall back to a default
 * base URL and to logging off.
 */
package unnamed;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ApiServiceFactory {
  private static OkHttpClient client;
  private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
  private static Retrofit.Builder retrofitBuilder =
      new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create());

  public static <S> S create(Class<S> service) {
    return create(service, "http://api.launcher.example/");
  }

  public static <S> S create(Class<S> service, boolean withLog) {
    return create(service, "http://api.launcher.example/", withLog);
  }

  public static <S> S create(Class<S> service, String baseUrl) {
    return create(service, baseUrl, false);
  }

  public static <S> S create(Class<S> service, String baseUrl, boolean withLog) {
    if (client == null) {
      initClient();
    }
    if (withLog) {
      // Removing before adding keeps the interceptor from being registered twice when logging is
      // requested repeatedly.
      client.interceptors().remove(loggingInterceptor);
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      client.interceptors().add(loggingInterceptor);
    } else {
      client.interceptors().remove(loggingInterceptor);
    }
    return buildRetrofit(baseUrl).create(service);
  }

  private static void initClient() {
    try {
      client = new OkHttpClient();
      client.setConnectTimeout(30, TimeUnit.SECONDS);
      client.setReadTimeout(30, TimeUnit.SECONDS);
    } catch (Exception e) {
      Log.e(ApiServiceFactory.class.getSimpleName(), "Could not create Cache!", e);
    }
  }

  private static final Retrofit buildRetrofit(String baseUrl) {
    return retrofitBuilder.baseUrl(baseUrl).client(client).build();
  }
}
