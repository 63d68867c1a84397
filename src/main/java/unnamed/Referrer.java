/*
 * Parses a URL-encoded referrer string into its parameters, kept in order.
 */
package unnamed;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The install referrer's parameters (utm_source=..&utm_medium=..).
 */
public class Referrer {
    public final Map<String, String> params = new LinkedHashMap<>();

    public static Referrer parse(String referrer) {
        if (referrer == null || referrer.isEmpty()) {
            return null;
        }
        // Example: "a%3D1%26b%3D2" decodes to a=1&b=2, and the leading ? lets Uri read it as a
        // query.
        Uri uri = Uri.parse("?" + Uri.decode(referrer));
        Referrer r = new Referrer();
        for (String name : uri.getQueryParameterNames()) {
            r.params.put(name, uri.getQueryParameter(name));
        }
        // Null when there are no parameters.
        return r.params.isEmpty() ? null : r;
    }
}
