/*
 * Retrofit service interface for two GET endpoints: a YQL weather query with a response format,
 * and reverse geocoding from a lat,lng string plus an API key.
 */
package net.telrero.launcher.yoloweather.service;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.GoogleGeocodeResponse;
import unnamed.YahooWeatherResponse;

public interface YahooWeatherApi {

    @GET("/v1/public/yql")
    Call<YahooWeatherResponse> yahooWeather(@Query("q") String query, @Query("format") String format);

    @GET("/maps/api/geocode/json")
    Call<GoogleGeocodeResponse> googleMapGeocoding(@Query("latlng") String location, @Query("key") String key);
}
