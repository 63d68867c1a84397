/*
 * Retrofit service interface that fetches current weather for a latitude and longitude pair.
 */
package net.telrero.launcher.yoloweather.service;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.WeatherResponse;

public interface YoloWeatherApi {

    @GET("/common/webstore/weather/current")
    Call<WeatherResponse> yoloWeather(@Query("lat") double lat, @Query("lon") double lon);
}
