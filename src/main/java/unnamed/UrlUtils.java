/*
 * Normalizes what a user types as an address. extractHost reduces a URL to a bare lower-case host,
 * and domainInitial gives one capital letter for a domain. formatUrlOrSearch decides whether input
 * is an address to open or a query for the configured search engine. extractHost and domainInitial
 * return an empty string for null or empty input; formatUrlOrSearch needs non-null text and turns
 * empty text into a bare search URL.
 */
package unnamed;

import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import net.telrero.launcher.yolo.LauncherApplication;

public class UrlUtils {


    private static final Pattern URL_SCHEME_PATTERN = Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
    private static final Pattern HTTP_HOST_PATTERN = Pattern.compile("^http://(.*?)/?$");


    public static String extractHost(String url) {
        String finalUrl;
        if (TextUtils.isEmpty(url)) {
            finalUrl = "";
        } else {
            finalUrl = url;
            if(!finalUrl.startsWith("http") && !finalUrl.startsWith("https")){
                finalUrl = "http://" + finalUrl;
            }
            URI uri; try {
                uri = new URI(finalUrl);
                try {
                    String host = uri.getHost();
                    // without a host the prefixed url is returned as is
                    if (!TextUtils.isEmpty(host)) {
                        if(host.startsWith("m.")){
                            host = host.substring("m.".length());
                        }
                        if(host.startsWith("mobile.")){
                            host = host.substring("mobile.".length());
                        }
                        if(host.startsWith("www.")){
                            host = host.substring("www.".length());
                        }
                        finalUrl = host.toLowerCase();
                    }
                } catch (Exception ex) {
                    finalUrl = "";
                }
            } catch (URISyntaxException e) {
                // A malformed URL, e.g. one containing a space, yields an empty string rather than
                // a host.
                finalUrl = "";
                e.printStackTrace();
            }
        }
        return finalUrl;
    }


    public static String domainInitial(String domain) {
        Logger.debug("domain " + domain);
        String preview;
        if (TextUtils.isEmpty(domain)) {
            preview = "";
        } else {
            // Lower-casing first lets "M.Example.com" lose its prefix too, before the first letter
            // is upper-cased, giving "E".
            String finalUrl = domain.toLowerCase();
            if (finalUrl.startsWith("m.")) {
                finalUrl = finalUrl.replace("m.", "");
                Logger.debug("domain " + finalUrl);
            }
            if (finalUrl.startsWith("mobile.")) {
                finalUrl = finalUrl.replace("mobile.", "");
                Logger.debug("domain " + finalUrl);
            }
            Logger.debug("return preview " + finalUrl.substring(0,1).toUpperCase());
            preview = finalUrl.substring(0,1).toUpperCase();
        }
        return preview;
    }

    public static String formatUrlOrSearch(String searchText) {
        String searchText2 = searchText.trim().toLowerCase();
        boolean isSearch;
        boolean isFullUrl = false;
        boolean isIpAddress = false;
        String finalString;
        if (searchText2.startsWith("www.")) {
            searchText2 = "http://" + searchText2;
        } else if (searchText2.startsWith("ftp.")){
            searchText2 = "ftp://" + searchText2;
        }
        boolean hasDot = searchText2.contains(".");
        if (TextUtils.isDigitsOnly(searchText2.replace(".", "")) && (searchText2.replace(".", "").length()) >= 4 && searchText2.contains(".")){
            isIpAddress = true;
        }
        boolean hasAbout = searchText2.contains("about:");
        if (searchText2.startsWith("ftp://") || searchText2.startsWith("http://") || searchText2.startsWith("https://") || isIpAddress){
            isFullUrl = true;
        }
        // && binds tighter than ||, so text containing "about:" is never a search; otherwise it is
        // a URL only if it has a dot and no space, so "example.com" opens and "two words.txt" is
        // searched.
        if (!searchText2.contains(" ") && hasDot || hasAbout){
            isSearch = false;
        } else {
            isSearch = true;
        }
        if(isIpAddress && (!searchText2.startsWith("http://") || !searchText2.startsWith("https://"))){
            searchText2 = "http://" + searchText2;
        }
        if(isSearch){
            try {
                // The query is URL-encoded before logging and appending, e.g. "cats and dogs"
                // becomes "cats+and+dogs".
                searchText2 = URLEncoder.encode(searchText2, "UTF-8");
                Answers.getInstance().logSearch(new SearchEvent().putQuery(searchText2));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The cast requires the "search" setting to be an IntPreference.
            Preference2.IntPreference searchPref = (Preference2.IntPreference) LauncherApplication.getInstance().getPageStore().getSetting("search");
            finalString = SearchEngineConfig.getSearchUrl(searchPref) + searchText2;
        } else {
            if(!isFullUrl){
                finalString = "http://" + searchText2;
            } else {
                finalString = searchText2;
            }
        }
        return finalString;
    }
}
