/*
 * Describes one request as a base URL, path, method, content type and query parameters. Instances
 * are built through HttpRequestBuilder and turned into a URL string by toUrl for BaseHttpTask. The
 * private constructor means instances come only from build, which copies the builder's fields and
 * maps into fresh maps.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest<R> {
    public Class<R> responseClass;
    public Map<String, String> headers;
    public HttpMethod method;
    public String baseUrl;
    public String path;
    public String contentType;
    public String accept;
    public Map<String, String> queryParams;

    private HttpRequest() {
        headers = new HashMap<>();
        queryParams = new HashMap<>();
    }

    /**
     * Merges into the existing map, and a duplicate key keeps the new value.
     */
    public void addQueryParams(Map<String, String> params) {
        this.queryParams.putAll(params);
    }

    public String toUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (!path.startsWith("/")) {
            sb.append("/");
        }
        sb.append(path);
        boolean bFirst = true;
        for (Map.Entry<String, String> entry: queryParams.entrySet()) {
            if (bFirst) {
                sb.append("?");
                bFirst = false;
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }





    public static <R> HttpRequestBuilder<R> builder(Class<R> clazz) {
        return new HttpRequestBuilder<R>(clazz);
    }


    /**
     * Content type and accept default to JSON, while method, base URL and path stay null unless
     * set. headers and queryParams have no setters here.
     */
    public static class HttpRequestBuilder<R> {

        private String baseUrl;
        private String path;
        private HttpMethod method;
        private String contentType = "application/json";
        private String accept = "application/json";
        Class<R> responseClass;
        Map<String, String> headers = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();

        private HttpRequestBuilder(Class<R> responseClass) {
            this.responseClass = responseClass;
        }

        public HttpRequestBuilder<R> setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public HttpRequestBuilder<R> setPath(String path) {
            this.path = path;
            return this;
        }

        public HttpRequestBuilder<R>setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public HttpRequestBuilder<R> setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }


        /**
         * Copies the maps into the request's own maps, so later builder changes do not reach a
         * built request.
         */
        public final HttpRequest<R> build() {
            HttpRequest<R> request = new HttpRequest<R>();
            request.responseClass = responseClass;
            request.baseUrl = baseUrl;
            request.path = path;
            request.contentType = contentType;
            request.accept = accept;
            request.method = method;
            request.headers.putAll(headers);
            request.queryParams.putAll(queryParams);
            return request;
        }
    }

}
