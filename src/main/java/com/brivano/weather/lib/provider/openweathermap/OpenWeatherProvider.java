package com.brivano.weather.lib.provider.openweathermap;

/**
 * WeatherProviderType.a() returns this class's full name as a string; keep both in sync.
 */
public class OpenWeatherProvider extends OpenweathermapProvider{

}
