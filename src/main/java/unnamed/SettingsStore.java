/*
 * Holds default settings as Preference2 objects in four HashMaps, one per value type, keyed by the
 * exact, case-sensitive setting name. The constructor creates and fills every map, so the has*
 * checks and getSetting can be used as soon as the object exists. getSetting searches the maps in
 * a fixed order and returns the first match.
 */
package unnamed;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class SettingsStore {

	private Map<String, Preference2.BooleanPreference> booleanSettings;
	private Map<String, Preference2.StringPreference> stringSettings;
	private Map<String, Preference2.IntPreference> intSettings;
	private Map<String, Preference2.LongPreference> longSettings;

	public SettingsStore() {
		// Each init method creates its own map before filling it; a put* call before its init
		// would find the map still null.
		initSettings();
	}

	private void initSettings() {
		initBooleanSettings();
		initIntSettings();
		initLongSettings();
		initStringSettings();
	}

	/**
	 * Searches boolean, then string, then int, then long, and returns null when no map has the
	 * key; "memory" is in both the boolean and string maps, so it always yields the boolean
	 * preference with value true.
	 */
	public Preference2 getSetting(String key){
		if (hasBooleanSetting(key)){
			// Returns the stored instance itself, so every caller asking for the same key gets the
			// same object.
			return booleanSettings.get(key);
		}
		if (hasStringSetting(key)){
			return stringSettings.get(key);
		}
		if (hasIntSetting(key)){
			return intSettings.get(key);
		}
		if (hasLongSetting(key)){
			return longSettings.get(key);
		}
		return null;
	}

	public boolean hasBooleanSetting(String key) {
		// No null key is ever stored, so a null key gives false.
		return booleanSettings.containsKey(key);
	}
	
	public boolean hasStringSetting(String key) {
		return stringSettings.containsKey(key);
	}
	
	public boolean hasIntSetting(String key) {
		return intSettings.containsKey(key);
	}

	public boolean hasLongSetting(String key) {
		return longSettings.containsKey(key);
	}
	
	private void initStringSettings() {
		stringSettings = new HashMap<>();
		// Uses the platform's standard downloads directory name as the default.
		putString("download", Environment.DIRECTORY_DOWNLOADS);
		putString("memory", "");
		// saveUrl starts with no value at all, unlike the empty strings used for memory and
		// countryCode.
		putString("saveUrl", null);
		putString("countryCode", "");
		putString("homeLanguage", "en");
	}

	private void initLongSettings() {
		longSettings = new HashMap<>();
		// Every long setting starts at 0.
		putLong("Achievement Show Off", 0);
		putLong("totalRequest", 0);
		putLong("totalAdBlocked", 0);
		putLong("totalMalwareBlocked", 0);
	}
	
	private void initIntSettings() {
		intSettings = new HashMap<>();
		// Int defaults are fixed numbers, such as 100 for textsize and 2 for readingTextSize.
		putInt("agentchoose", 1);
		putInt("enableflash", 0);
		putInt("readingTextSize", 2);
		putInt("search", 0);
		putInt("textsize", 100);
		putInt("urlContent", 2);
		putInt("theme", 0);
	}
	
	private void initBooleanSettings() {
		booleanSettings = new HashMap<>();
		putBoolean("AdBlock", true);
		putBoolean("firtRun", false);
		putBoolean("SecurityAlert", false);
		putBoolean("blockimages", false);
		putBoolean("blockkids", false);
		putBoolean("thirdParty", false);
		putBoolean("cache", false);
		putBoolean("clearCookiesExit", false);
		putBoolean("clearHistoryExit", false);
		putBoolean("colorMode", false);
		putBoolean("cookies", true);
		putBoolean("defaultBookmarks", true);
		putBoolean("fullscreen", false);
		putBoolean("GoogleSearchSuggestions", true);
		putBoolean("hidestatus", false);
		putBoolean("incognitocookies", false);
		putBoolean("invertColors", false);
		putBoolean("java", true);
		putBoolean("location", true);
		putBoolean("memory", true);
		putBoolean("overviewmode", true);
		putBoolean("newwindows", true);
		putBoolean("renderingMode", false);
		putBoolean("restoreclosed", true);
		putBoolean("passwords", true);
		putBoolean("syncHistory", true);
		putBoolean("SystemBrowser", true);
		putBoolean("ChromeBrowser", true);
		putBoolean("textreflow", false);
		putBoolean("darkTheme", false);
		putBoolean("gimiSdk", false);
		putBoolean("wideviewport", true);

		// Every card and news-section flag below starts enabled.
		putBoolean("POPULAR_SITES_CARD", true);
		putBoolean("BREAKING_NEWS_CARD", true);
		putBoolean("SMALL_SPONSORED_CARD", true);
		putBoolean("NEWS_SITES_LIST_CARD", true);
		putBoolean("ENTERTAINMENT_SITES_LIST_CARD", true);
		putBoolean("BIG_SPONSORED_CARD", true);
		putBoolean("BUSINESS_NEWS_CARD", true);
		putBoolean("SPORT_NEWS_CARD", true);
		putBoolean("ENTERTAINMENT_NEWS_CARD", true);
		putBoolean("WORLD_NEWS", true);
		putBoolean("FUNNY_NEWS", true);
		putBoolean("VIDEO_NEWS", true);
		putBoolean("PIGXU_CAMPAIGN_CARD", true);
	}
	
	private void putBoolean(String key, boolean value) {
		// HashMap.put replaces an earlier entry, so if a key were repeated within one map the last
		// value would win.
		booleanSettings.put(key, new Preference2.BooleanPreference(key, value));
	}

	private void putString(String key, String value) {
		stringSettings.put(key, new Preference2.StringPreference(key, value));
	}

	private void putInt(String key, int i) {
		intSettings.put(key, new Preference2.IntPreference(key, i));
	}

	private void putLong(String s, long i) {
		longSettings.put(s, new Preference2.LongPreference(s, i));
	}
}
