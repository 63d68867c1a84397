/*
 * Builds a URL-encoded form from addParam calls and sends it through HttpURLConnection. For POST
 * the params go in the body; for any other method they are appended to the URL as a query. The
 * body is read from the input stream below status 400, and from the error stream otherwise.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * A form request: the parameters go in the body of a POST, or in the query of a GET.
 */
public class HttpRequest2 {
    private final String url;
    private final StringBuilder params = new StringBuilder();

    public HttpRequest2(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        try {
            // For example, addParam("q", "a b") then addParam("n", null) gives q=a+b&n=, since
            // URLEncoder writes a space as + and a null value becomes empty.
            params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
    }

    /** A failed exchange answers status 0 with no body. */
    public HttpResponse2 execute(String method) {
        HttpResponse2 response = new HttpResponse2();
        InputStream in = null;
        try {
            boolean post = "POST".equals(method);
            // With no params the URL is used exactly as given, with no "?" added.
            HttpURLConnection conn = (HttpURLConnection) new URL(post || params.length() == 0 ? url
                    : url + "?" + params).openConnection();
            conn.setRequestMethod(method);
            if (post) {
                byte[] body = params.toString().getBytes(Charset.forName("UTF-8"));
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // The status is stored before the body is read, so a failure while reading keeps the
            // status and leaves the body unset.
            response.statusCode = conn.getResponseCode();
            in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            response.body = in == null ? null : IoUtil.readString(in);
        } catch (Exception e) {
            Logger.debug("request failed " + e);
        } finally {
            IoUtil.closeQuietly(in);
        }
        return response;
    }
}
