package com.brivano.weather.lib.provider.openweathermap;

import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProvider;

/**
 * WeatherProviderType.getProviderClass() returns this class's full name as a string; keep both in sync.
 */
public class OpenWeatherProvider extends OpenweathermapProvider{

}
