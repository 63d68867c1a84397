/*
 * Supplies the weather library with fully qualified class names for the provider and code-provider
 * classes; the provider string must match OpenWeatherProvider in this package.
 */
package com.brivano.weather.lib.provider.openweathermap;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

public class WeatherProviderType implements IProviderType {

	@Override
	public final String getProviderClass() {
		return "com.brivano.weather.lib.provider.openweathermap.OpenWeatherProvider";
	}

	@Override
	public final String getCodeProviderClass() {
		return "com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapCodeProvider";
	}

}
