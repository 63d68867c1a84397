// Stands in for the outside servers the app fetches from: the search suggestions of Google, Bing, Yahoo and
// DuckDuckGo, the launcher's webstore, store, update, ad-campaign and tracking APIs, Google's reverse geocoding and
// OpenWeatherMap. It listens on 127.0.0.1:80 (http) and :443 (https) and answers by host and path, computing each
// reply from the request over the small data files beside it. Tests start it in-process; README.md runs it alone.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.SplittableRandom;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {
    private static final String BASE = "http://api.launcher.example";
    private static boolean started;
    private final Path dir;

    private LocalServer(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("LocalServer: http on 127.0.0.1:80, https on 127.0.0.1:443, data in " + dataDir());
    }

    /** Starts the server once per JVM; the keystore is the one the JVM trusts (javax.net.ssl.trustStore). */
    public static synchronized void startOnce() throws Exception {
        if (started) {
            return;
        }
        LocalServer server = new LocalServer(dataDir());
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "localserver").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(
                new File(System.getProperty("javax.net.ssl.trustStore", "target/localserver.p12")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", server::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        started = true;
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty("localserver.data", "stubs/localserver"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            // The raw target, since a path that starts with "//" (the reporters send one) would parse as a host.
            String target = ex.getRequestURI().toString();
            int mark = target.indexOf('?');
            String path = (mark < 0 ? target : target.substring(0, mark)).replaceAll("/{2,}", "/");
            Map<String, String> q = params(mark < 0 ? "" : target.substring(mark + 1));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(params(body));
            }
            route(ex, host, path, q, body);
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange ex, String host, String path, Map<String, String> q, String body)
            throws IOException {
        String[] seg = path.split("/");
        switch (host + path) {
            case "suggestqueries.google.com/complete/search":
            case "www.google.com/complete/search":
                // Suggestions here are only the lines of words.txt that start with the query, at
                // most ten, in file order, and the client parameter is ignored. Google's service
                // ranks completions from its own search data and picks the reply format by client.
                json(ex, 200, Arrays.asList(q.get("q"), words(q.get("q"), 10)));
                return;
            case "api.bing.com/osjson.aspx":
                // This is the same OpenSearch pair as above, built from the same word list rather
                // than from Bing's data.
                json(ex, 200, Arrays.asList(q.get("query"), words(q.get("query"), 10)));
                return;
            case "sugg.search.yahoo.net/sg/": {
                List<Object> results = new ArrayList<>();
                for (String w : words(q.get("command"), num(q.get("nresults"), 10))) {
                    results.add(obj("key", w));
                }
                json(ex, 200, obj("gossip", obj("qry", q.get("command"), "results", results)));
                return;
            }
            case "api.duckduckgo.com/": {
                List<Object> topics = new ArrayList<>();
                for (String w : words(q.get("q"), 10)) {
                    // RelatedTopics are the words of words.txt that start with the query, and
                    // Results is always empty. DuckDuckGo's instant answer API fills both from its
                    // own sources.
                    topics.add(obj("Text", w, "FirstURL", "https://duckduckgo.com/?q=" + w.replace(' ', '+')));
                }
                json(ex, 200, obj("Heading", q.get("q"), "RelatedTopics", topics, "Results", new ArrayList<>()));
                return;
            }
            case "api.launcher.example/common/webstore/hottrends":
                json(ex, 200, obj("data", trends(q.getOrDefault("hl", ""))));
                return;
            case "api.launcher.example/common/webstore/breaking_news":
                json(ex, 200, obj("data", page(news(q.get("topic"), num(q.get("limit"), 10) > 4), q, 10)));
                return;
            case "api.launcher.example/common/webstore/section":
                json(ex, 200, section(q.getOrDefault("category", ""), q.get("next")));
                return;
            case "api.launcher.example/common/webstore/store/topsite":
                json(ex, 200, obj("data", page(sites("topsite"), q, 10)));
                return;
            case "api.launcher.example/common/webstore/weather/current": {
                double lat = dbl(q.get("lat")), lon = dbl(q.get("lon"));
                long now = System.currentTimeMillis() / 1000;
                Map<String, Object> sky = sky(lat, lon, now);
                json(ex, 200, obj("data", obj("temperature", obj("metric", obj("value", temp(lat, lon, now), "unit", "C")),
                        "weather_icon", image("weather-" + sky.get("icon")), "weather_text", sky.get("description"))));
                return;
            }
            case "maps.googleapis.com/maps/api/geocode/json":
                geocode(ex, q.getOrDefault("latlng", ""));
                return;
            case "api.openweathermap.org/data/2.5/weather":
            case "api.openweathermap.org/data/2.5/forecast/daily":
                // No appid is checked, and every figure is made up from the coordinates and the
                // time; pressure, humidity, wind and clouds repeat for the same place and day.
                // OpenWeatherMap refuses requests without a valid key with 401 and serves observed
                // and forecast data.
                json(ex, 200, openWeather(path.endsWith("daily"), dbl(q.get("lat")), dbl(q.get("lon")), q));
                return;
            case "api.market.example/apps/category":
            case "api.market.example/apps/slider":
                json(ex, 200, obj("result", page(apps(q.getOrDefault("name", ""), null, path.endsWith("slider")), q, 14)));
                return;
            case "api.market.example/apps/search":
            case "inventory.example/apps/search": {
                List<Object> found = apps(null, q.getOrDefault("term", ""), false);
                json(ex, 200, obj("result", obj("apps", page(found, q, 10), "total", found.size())));
                return;
            }
            case "api.launcher.example/common/webstore/themes": {
                // the theme catalogue: the store's personalize apps in the shape of YoloThemeInfo.fromJson
                List<Object> themes = new ArrayList<>();
                for (Object app : apps("personalize", null, false)) {
                    String pkg = (String) ((Map<?, ?>) app).get("package_name");
                    int h = Math.abs(pkg.hashCode());
                    themes.add(obj("name", ((Map<?, ?>) app).get("title"), "package_name", pkg, "developer_name", pkg.split("\\.")[1],
                            "size", 1 + h % 20, "installs", (1 + h % 9) * 1000 + "+", "icon", image("app-" + pkg),
                            "banner", image("banner-" + pkg), "screenshots", Arrays.asList(image("shot1-" + pkg), image("shot2-" + pkg))));
                }
                json(ex, 200, obj("data", themes));
                return;
            }
            case "api.launcher.example/common/appstore/apk":
            case "api.appstore.example/common/appstore/apk":
                apk(ex, q.getOrDefault("product_id", ""));
                return;
            case "api.launcher.example/ads_campaign_api/campaign/pigxu/position": {
                List<Object> data = new ArrayList<>();
                for (String[] c : campaigns("pigxu", q.get("channel_id"))) {
                    data.add(obj("position", num(c[5], 0)));
                }
                json(ex, 200, obj("data", data));
                return;
            }
            case "api.adlib.example/distribution": {
                List<Object> results = new ArrayList<>();
                for (String[] c : campaigns("adlib", q.get("platform"))) {
                    results.add(obj("campaignId", "adlib-" + c[2], "packageName", c[2], "title", c[3], "description", c[4],
                            "icon", image("app-" + c[2]), "prize", c[5], "appSize",
                            String.valueOf((1 + Math.abs(c[2].hashCode()) % 40) * 1048576L),
                            "type", "install"));
                }
                json(ex, 200, obj("results", results));
                return;
            }
            case "api.acme.example/common/channeling/install/info": {
                String channel = q.get("channel_id");
                json(ex, 200, obj("channel_id", channel == null || channel.isEmpty() || "null".equals(channel) ? "organic" : channel));
                return;
            }
            default:
        }
        if (host.equals("api.appvendor.example") && path.startsWith("/common/appstore/package/")) {
            version(ex, seg[seg.length - 1]);
        } else if (host.equals("api.launcher.example") && path.startsWith("/ads_campaign_api/campaign/launcher/")) {
            List<Object> data = new ArrayList<>();
            for (String[] c : campaigns("apk", q.get("category"))) {
                data.add(obj("id", "apk-" + c[2], "source", obj("package_name", c[2], "label", c[3], "icon", image("app-" + c[2])),
                        "tracking_url", BASE + "/track/apk/" + c[2]));
            }
            json(ex, 200, obj("data", data));
        } else if (host.equals("api.launcher.example") && path.startsWith("/ads_campaign_api/campaign/") && seg.length == 5) {
            List<Object> data = new ArrayList<>();
            for (String[] c : campaigns("sponsored", seg[3])) {
                data.add(obj("name", c[3], "description", c[4], "package_name", c[2], "icon", image("app-" + c[2]),
                        "banner", image("banner-" + c[2]), "tracking_link", BASE + "/track/sponsored/" + c[2]));
            }
            json(ex, 200, obj("data", data));
        } else if (host.equals("api.acme.example") && path.matches("/common_tracking_api/[^/]+/tracking_action")) {
            long firstRun = num(field(body, "first_run"), 0L);
            String device = field(body, "device_id");
            json(ex, 200, obj("first_run", firstRun > 0 ? firstRun : System.currentTimeMillis(),
                    "session_id", Integer.toHexString(Objects.hash(device, LocalDate.now().toString())),
                    "action", field(body, "action")));
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("/track/")) {
            ex.getResponseHeaders().set("Location", BASE + "/page/" + seg[2] + "-" + seg[seg.length - 1]);
            send(ex, 302, "text/plain", new byte[0]);
        } else if (path.startsWith("/page/") || host.equals("phone-vendor.example") || host.equals("launcher-maker.example")) {
            String title = host + path;
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>A local page of the stand-in server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            json(ex, 404, obj("error", "not found", "host", host, "path", path));
        }
    }

    // ---- content ----

    private List<String> words(String query, int max) throws IOException {
        List<String> out = new ArrayList<>();
        String prefix = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (String[] r : rows("words.txt")) {
            if (!prefix.isEmpty() && out.size() < max && r[0].toLowerCase(Locale.ROOT).startsWith(prefix)) {
                out.add(r[0]);
            }
        }
        return out;
    }

    private List<String> trends(String country) throws IOException {
        List<String> own = new ArrayList<>(), all = new ArrayList<>();
        for (String[] r : rows("trends.txt")) {
            if (r[0].equalsIgnoreCase(country)) {
                own.add(r[1]);
            } else if (r[0].equals("*")) {
                all.add(r[1]);
            }
        }
        Collections.rotate(own, LocalDate.now().getDayOfYear());
        Collections.rotate(all, LocalDate.now().getDayOfYear());
        own.addAll(all);
        return own;
    }

    // the panel's pages carry a row of campaigns; the four-story feed cards get stories only
    private List<Object> news(String topic, boolean withCampaigns) throws IOException {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (String[] r : rows("news.txt")) {
            if (topic == null || r[0].equalsIgnoreCase(topic)) {
                String id = r[0] + "-" + out.size();
                out.add(obj("id", id, "type", "news", "title", r[1], "from", r[2], "updated", now - num(r[3], 0) * 3600,
                        "image", image("news-" + id), "url", BASE + "/page/news-" + id));
            }
        }
        List<Object> ads = new ArrayList<>();
        for (String[] c : campaigns("news", topic)) {
            ads.add(obj("title", c[3], "description", c[4], "type", c[5], "icon", image("app-" + c[2]),
                    "url", BASE + "/page/news-campaign-" + c[2], "tracking_url", BASE + "/track/news/" + c[2],
                    "extra", obj("banner", image("banner-" + c[2]))));
        }
        if (withCampaigns && !ads.isEmpty()) {
            out.add(Math.min(2, out.size()), obj("type", "list_campaigns", "title", "Sponsored", "campaign_list", ads));
        }
        return out;
    }

    private List<Object> sites(String section) throws IOException {
        List<Object> out = new ArrayList<>();
        for (String[] r : rows("sites.txt")) {
            if (r[0].equals(section)) {
                out.add(obj("name", r[1], "url", r[2], "color", r[3], "logo", image("site-" + r[1])));
            }
        }
        return out;
    }

    private Object section(String category, String next) throws IOException {
        if (category.equals("video")) {
            List<Object> items = new ArrayList<>();
            for (Object o : sites("video")) {
                Map<?, ?> s = (Map<?, ?>) o;
                items.add(obj("title", s.get("name"), "url", s.get("url"),
                        "thumbnails", obj("high", obj("url", image("video-" + s.get("name"))))));
            }
            int from = Math.min(num(next, 0), items.size()), to = Math.min(from + 4, items.size());
            return obj("item", items.subList(from, to), "next", to < items.size() ? String.valueOf(to) : null);
        }
        List<Object> data = sites(category);
        if (!category.equals("funny")) {
            return obj("data", data);
        }
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < data.size() * 2; i++) {
            images.add(image("funny-" + i));
        }
        return obj("data", data, "image", images);
    }

    private List<Object> apps(String category, String term, boolean withBanner) throws IOException {
        List<Object> out = new ArrayList<>();
        String t = term == null ? null : term.trim().toLowerCase(Locale.ROOT);
        for (String[] r : rows("apps.txt")) {
            boolean match = t != null ? !t.isEmpty() && (r[1] + " " + r[2] + " " + r[4]).toLowerCase(Locale.ROOT).contains(t)
                    : Arrays.asList(r[3].split(",")).contains(category) && (!withBanner || r[5].equals("y"));
            if (match) {
                out.add(obj("id", r[0], "app_id", r[1], "package_name", r[1], "title", r[2], "name", r[2],
                        "description", r[4], "category", r[3].split(",")[r[3].split(",").length - 1], "source", "official",
                        "icon", image("app-" + r[1]), "banner", r[5].equals("y") ? image("banner-" + r[1]) : ""));
            }
        }
        return out;
    }

    private List<String[]> campaigns(String kind, String filter) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows("campaigns.txt")) {
            if (r[0].equals(kind) && (r[1].equals("*") || r[1].equalsIgnoreCase(String.valueOf(filter)))) {
                out.add(r);
            }
        }
        return out;
    }

    private void version(HttpExchange ex, String pkg) throws IOException {
        for (String[] r : rows("versions.txt")) {
            if (r[0].equals(pkg)) {
                json(ex, 200, obj("package", pkg, "latest_version_code", r[1], "latest_version_name", r[2],
                        "filesize", apkBytes(r).length, "forced", Boolean.parseBoolean(r[3])));
                return;
            }
        }
        json(ex, 404, obj("error", "unknown package", "package", pkg));
    }

    private void apk(HttpExchange ex, String pkg) throws IOException {
        for (String[] r : rows("versions.txt")) {
            if (!r[0].equals(pkg)) {
                continue;
            }
            byte[] all = apkBytes(r);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + pkg + ".apk\"");
            // Only one range of the form bytes=N- or bytes=N-M is served. A suffix range
            // (bytes=-N), a list of ranges or any other unit gets the whole file with 200, whereas
            // an HTTP server may answer those with 206 as well.
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (!range.matches()) {
                send(ex, 200, "application/vnd.android.package-archive", all);
                return;
            }
            int from = num(range.group(1), 0), to = Math.min(num(range.group(2), all.length - 1), all.length - 1);
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(all, from, to + 1));
            return;
        }
        json(ex, 404, obj("error", "unknown product", "product_id", pkg));
    }

    /** A zip named .apk: the version as text plus a filler of fixed size, so that a download shows progress. */
    private static byte[] apkBytes(String[] version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("package=" + version[0] + "\nversion_code=" + version[1] + "\nversion_name=" + version[2] + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            byte[] filler = new byte[256 * 1024];
            new Random(version[1].hashCode()).nextBytes(filler);
            zip.write(filler);
        }
        return bytes.toByteArray();
    }

    // ---- weather and places: plain values derived from the coordinates and the date ----

    private void geocode(HttpExchange ex, String latlng) throws IOException {
        String[] p = latlng.split(",");
        if (p.length != 2) {
            json(ex, 400, obj("status", "INVALID_REQUEST", "results", new ArrayList<>()));
            return;
        }
        // Any key parameter is ignored, and the reply is always a single locality: the places.txt
        // row nearest the point, however far away it is. Google's Geocoding API requires an API
        // key and can answer with several results or with ZERO_RESULTS.
        String[] place = nearest(dbl(p[0]), dbl(p[1]));
        json(ex, 200, obj("status", "OK", "results", Collections.singletonList(obj(
                "address_components", Arrays.asList(
                        obj("long_name", place[0], "short_name", place[0], "types", Arrays.asList("locality", "political")),
                        obj("long_name", place[1], "short_name", place[1], "types", Arrays.asList("administrative_area_level_1", "political")),
                        obj("long_name", place[2], "short_name", place[3], "types", Arrays.asList("country", "political"))),
                "formatted_address", place[0] + ", " + place[2],
                "geometry", obj("location", obj("lat", dbl(place[4]), "lng", dbl(place[5]))),
                "types", Arrays.asList("locality", "political")))));
    }

    private String[] nearest(double lat, double lon) throws IOException {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] r : rows("places.txt")) {
            double dLat = dbl(r[4]) - lat, dLon = (dbl(r[5]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = r;
            }
        }
        return best;
    }

    private Map<String, Object> openWeather(boolean daily, double lat, double lon, Map<String, String> q) throws IOException {
        String[] place = nearest(lat, lon);
        String units = q.getOrDefault("units", "standard");
        long now = System.currentTimeMillis() / 1000;
        if (!daily) {
            long[] sun = sun(lat, lon, now / 86400);
            // temp_min and temp_max below are just this daily mean minus and plus 4 degrees, not
            // values taken from observations as in OpenWeatherMap's reply.
            double day = dayTemp(lat, lon, now / 86400);
            SplittableRandom r = random(lat, lon, now / 86400);
            return obj("coord", obj("lon", lon, "lat", lat), "weather", Collections.singletonList(sky(lat, lon, now)),
                    "base", "stations",
                    "main", obj("temp", unit(temp(lat, lon, now), units), "pressure", 1000 + r.nextInt(25),
                            "humidity", 40 + r.nextInt(55), "temp_min", unit(day - 4, units), "temp_max", unit(day + 4, units)),
                    "wind", obj("speed", Math.round(r.nextDouble() * 80) / 10.0, "deg", r.nextInt(360)),
                    "clouds", obj("all", r.nextInt(100)), "dt", now,
                    "sys", obj("country", place[3], "sunrise", sun[0], "sunset", sun[1]),
                    "id", Math.abs(place[0].hashCode()), "name", place[0], "cod", 200);
        }
        List<Object> list = new ArrayList<>();
        for (long d = now / 86400, end = d + num(q.get("cnt"), 7); d < end; d++) {
            long noon = d * 86400 + 43200 - Math.round(lon / 15 * 3600);
            double morn = temp(lat, lon, noon - 6 * 3600), day = temp(lat, lon, noon + 3 * 3600);
            double eve = temp(lat, lon, noon + 6 * 3600), night = temp(lat, lon, noon + 12 * 3600);
            SplittableRandom r = random(lat, lon, d);
            // max is the 15:00 local solar reading and min the lower of the 06:00 and midnight
            // readings. These are not the day's forecast extremes that OpenWeatherMap's daily
            // forecast gives.
            list.add(obj("dt", noon, "temp", obj("day", unit(day, units), "min", unit(Math.min(morn, night), units),
                            "max", unit(day, units), "night", unit(night, units), "eve", unit(eve, units), "morn", unit(morn, units)),
                    "pressure", 1000 + r.nextInt(25), "humidity", 40 + r.nextInt(55),
                    "weather", Collections.singletonList(sky(lat, lon, noon)),
                    "speed", Math.round(r.nextDouble() * 80) / 10.0, "deg", r.nextInt(360), "clouds", r.nextInt(100)));
        }
        return obj("city", obj("id", Math.abs(place[0].hashCode()), "name", place[0], "coord", obj("lon", lon, "lat", lat),
                "country", place[3], "population", 0), "cod", "200", "message", 0, "cnt", list.size(), "list", list);
    }

    private static SplittableRandom random(double lat, double lon, long day) {
        return new SplittableRandom(Objects.hash(Math.round(lat * 10), Math.round(lon * 10), day));
    }

    /** Mean of a day: warmer near the equator, a season that follows the sun in each hemisphere, a little daily noise. */
    private static double dayTemp(double lat, double lon, long day) {
        int dayOfYear = LocalDate.ofEpochDay(day).getDayOfYear();
        double season = Math.cos(2 * Math.PI * (dayOfYear - (lat >= 0 ? 200 : 17)) / 365.25) * Math.abs(lat) / 90 * 14;
        return 29 - 0.42 * Math.abs(lat) + season + (random(lat, lon, day).nextDouble() * 4 - 2);
    }

    /** Temperature at a moment (epoch seconds), warmest at 15:00 local solar time, in degrees Celsius. */
    private static double temp(double lat, double lon, long time) {
        double solarHour = ((time % 86400) / 3600.0 + lon / 15 + 48) % 24;
        return Math.round((dayTemp(lat, lon, Math.floorDiv(time, 86400)) + 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24)) * 10) / 10.0;
    }

    private static double unit(double celsius, String units) {
        double value = units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(value * 10) / 10.0;
    }

    private static final Object[][] SKIES = {
            {800, "Clear", "clear sky", "01"}, {801, "Clouds", "few clouds", "02"}, {803, "Clouds", "broken clouds", "04"},
            {500, "Rain", "light rain", "10"}, {501, "Rain", "moderate rain", "10"}, {211, "Thunderstorm", "thunderstorm", "11"},
            {741, "Fog", "fog", "50"}};

    private static Map<String, Object> sky(double lat, double lon, long time) {
        long day = Math.floorDiv(time, 86400);
        Object[] s = SKIES[random(lat, lon, day + 1).nextInt(SKIES.length)];
        if (s[1].equals("Rain") && dayTemp(lat, lon, day) < 1) {
            s = new Object[] {600, "Snow", "light snow", "13"};
        }
        long[] sun = sun(lat, lon, day);
        return obj("id", s[0], "main", s[1], "description", s[2], "icon", s[3] + (time >= sun[0] && time < sun[1] ? "d" : "n"));
    }

    /** Sunrise and sunset (epoch seconds) of a day from the sun's declination and the longitude. */
    private static long[] sun(double lat, double lon, long day) {
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + LocalDate.ofEpochDay(day).getDayOfYear()) / 365.0);
        // This is the plain hour-angle formula, with no allowance for refraction or the size of
        // the sun's disc. Days therefore come out some minutes shorter than between the sunrise
        // and sunset times OpenWeatherMap reports.
        double cos = Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(lat)) * Math.tan(declination)));
        double half = Math.toDegrees(Math.acos(cos)) / 15, noon = 12 - lon / 15;
        return new long[] {day * 86400 + Math.round((noon - half) * 3600), day * 86400 + Math.round((noon + half) * 3600)};
    }

    // ---- plumbing ----

    private List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                out.add(line.split("\\|", -1));
            }
        }
        return out;
    }

    /** The limit-and-offset window of a list; a 1-based page stands for the offset where no offset is sent. */
    private static <T> List<T> page(List<T> all, Map<String, String> q, int defaultLimit) {
        int limit = num(q.get("limit"), defaultLimit);
        limit = limit > 0 ? limit : defaultLimit;
        int offset = q.containsKey("offset") ? num(q.get("offset"), 0) : (num(q.get("page"), 1) - 1) * limit;
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static String image(String name) {
        return BASE + "/img/" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + ".png";
    }

    /** A square of one colour, the colour taken from the image's name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.8f);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A flat value of a JSON body ("key":"text" or "key":number). */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static long num(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private static String toJson(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (List<?>) o) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(e));
            }
            return sb.append(']').toString();
        }
        if (o instanceof String) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return sb.append('"').toString();
        }
        return String.valueOf(o);
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
