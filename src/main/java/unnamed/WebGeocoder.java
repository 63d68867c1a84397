/*
 * Turns a place name into android.location.Address objects by querying the geocode web service.
 * findByName throws at once when isUnavailable reports no network, fetches the JSON reply with
 * download, and lets parseAddresses add one Address per result. A non-200 reply gives an empty
 * list rather than an exception, while malformed JSON surfaces as an IOException.
 */
package unnamed;

import android.content.Context;
import android.location.Address;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Geocoding through the Google geocode web service: its JSON results become android.location.Address
 * objects (locality, admin area, country, postal code, the formatted address as feature name, position).
 */
public class WebGeocoder {
    public final Context context;

    public WebGeocoder(Context context) {
        this.context = context;
    }

    public List<Address> findByName(String name) throws IOException {
        if (isUnavailable(context)) {
            // UnavailableException is an IOException, so a caller that catches IOException also
            // catches being offline, and can catch this subclass first to tell the two apart.
            throw new UnavailableException();
        }
        List<Address> addresses = new ArrayList<>();
        // The name is URL-encoded as UTF-8 and the reply language follows the device locale; for
        // example, "New York" on an English device becomes address=New+York&language=en.
        byte[] response = download("https://maps.googleapis.com/maps/api/geocode/json?sensor=true&address="
                + URLEncoder.encode(name, "UTF-8") + "&language=" + Locale.getDefault().getLanguage());
        if (response != null) {
            parseAddresses(addresses, response);
        }
        return addresses;
    }

    public static boolean isUnavailable(Context context) {
        return !NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * The reply body, or null when the server answers other than 200.
     */
    public static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Reading the status code sends the request; any status other than 200 returns null
            // without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on every path, including the early null return and an exception thrown while
            // reading.
            connection.disconnect();
        }
    }

    public static void parseAddresses(List<Address> addresses, byte[] response) throws IOException {
        try {
            JSONArray results = new JSONObject(new String(response, "UTF-8")).optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                Address address = new Address(Locale.getDefault());
                address.setFeatureName(result.optString("formatted_address", null));
                JSONArray components = result.optJSONArray("address_components");
                for (int j = 0; components != null && j < components.length(); j++) {
                    JSONObject component = components.getJSONObject(j);
                    // The types array is compared as its JSON text, so a type matches only with
                    // its quotes: "sublocality" does not match "\"locality\"". A component with
                    // several types takes the first branch in the order locality, admin area,
                    // country, postal code.
                    String types = component.optJSONArray("types") == null ? "" : component.getJSONArray("types").toString();
                    String name = component.optString("long_name", null);
                    if (types.contains("\"locality\"")) {
                        address.setLocality(name);
                    } else if (types.contains("\"administrative_area_level_1\"")) {
                        address.setAdminArea(name);
                    } else if (types.contains("\"country\"")) {
                        address.setCountryName(name);
                        address.setCountryCode(component.optString("short_name", null));
                    } else if (types.contains("\"postal_code\"")) {
                        address.setPostalCode(name);
                    }
                }
                // A result with no geometry or location leaves the address without a position, so
                // hasLatitude stays false for it.
                JSONObject location = result.optJSONObject("geometry") == null ? null
                        : result.getJSONObject("geometry").optJSONObject("location");
                if (location != null) {
                    address.setLatitude(location.getDouble("lat"));
                    address.setLongitude(location.getDouble("lng"));
                }
                addresses.add(address);
            }
        } catch (JSONException e) {
            // Wrapping makes bad JSON reach findByName's caller the same way as a network error.
            throw new IOException(e);
        }
    }

    public static class UnavailableException extends IOException {
    }
}
