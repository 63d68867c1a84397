/*
 * Builds Retrofit service proxies for a given base URL from one shared builder, one OkHttp client
 * and a Gson converter. Each createService call replaces the builder's base URL with its endpoint
 * before building.
 */
package unnamed;

import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RetrofitClient {
    /**
     * One client for all services, so its connection pool and settings are shared by every engine.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("https://suggestqueries.google.com/")
            .addConverterFactory(GsonConverterFactory.create());

    public static <S> S createService(Class<S> serviceClass, String endpoint) {
        return retrofitBuilder.baseUrl(endpoint).client(httpClient).build().create(serviceClass);
    }
}
