/*
 * Runs one HTTP request on the manager's executor through an AsyncTask and hands a parsed result
 * back on the main thread. Subclasses supply a RequestProvider that builds the HttpRequest, a
 * BodyProvider that is read only for POST and PUT, an optional ResponseParser for a 200 response
 * and an optional ResultCallback. The request and its body are built on the background thread, so
 * providers can read shared manager state without blocking the caller. executeDelayed follows the
 * same path but sleeps first, and execute is the fire-and-forget form with no parser and no
 * callback.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseHttpTask<R> {
    /**
     * Shared with subclasses: it supplies the executor here and preferences and device data to
     * their providers.
     */
    protected final SdkManager manager;

    public BaseHttpTask(SdkManager manager) {
        this.manager = manager;
    }

    /**
     * With a null parser the response body is discarded, so the result is always null and no
     * callback could run.
     */
    protected final void execute(final RequestProvider<R> requestProvider, final BodyProvider bodyProvider) {
        executeAsync(requestProvider, null, null, bodyProvider);
    }

    /**
     * Neither provider is called until the task runs in the background, so the caller returns at
     * once.
     */
    protected final void executeAsync(RequestProvider<R> requestProvider, ResponseParser<R> responseParser, ResultCallback<R> resultCallback, BodyProvider bodyProvider) {
        new AsyncTask<Void, Void, R>(){
            @Override
            protected R doInBackground(Void... voids) {
                return fetch(voids);
            }

            // Returns the parsed value only for HTTP 200 when a parser is given. Any other status,
            // a missing parser or an exception anywhere (bad URL, I/O, a provider throwing) yields
            // null, which onPostExecute drops.
            protected R fetch(Void... voids) {
                HttpURLConnection conn = null;
                try {
                    HttpRequest<R> httpRequest = requestProvider.getRequest();
                    URL url = new URL(httpRequest.toUrl());

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(httpRequest.method.name());
                    // Empty by default, so the write step below is skipped for methods without a
                    // body.
                    byte[] body = new byte[0];
                    switch (httpRequest.method) {
                        case POST:
                        case PUT:
                            // Falls back to JSON only when the request's field is null; the
                            // builder already gives it a JSON default.
                            conn.setRequestProperty("Content-Type", httpRequest.contentType != null ? httpRequest.contentType : "application/json");
                            conn.setRequestProperty("charset", "utf-8");
                            body = bodyProvider.getBody();
                            // An empty body sends no Content-Length header but still enables
                            // output.
                            if (body.length > 0) {
                                conn.setRequestProperty("Content-Length", Integer.toString(body.length));
                            }
                            conn.setDoOutput(true);
                    }
                    conn.setDoInput(true);
                    // Headers must be set before connect, so the body is written afterwards in the
                    // second switch.
                    conn.connect();

                    switch (httpRequest.method) {
                        case POST:
                        case PUT:
                            if (body.length > 0) {
                                OutputStream outputStream = conn.getOutputStream();
                                outputStream.write(body);
                            }
                    }

                    // Reading the status code completes the exchange, including any body written
                    // above.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        if (responseParser != null) {
                            // The parser owns the stream from here, and this path does not
                            // disconnect the connection.
                            R r = responseParser.parse(is);
                            return r;
                        } else {
                            IoUtil.closeQuietly(is);
                        }
                    } else {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    if (conn != null) conn.disconnect();
                }
                return null;
            }

            @Override
            protected void onPostExecute(R r) {
                // A null result means failure or no parser, so callbacks only ever see non-null
                // values.
                if (resultCallback != null && r != null)
                    resultCallback.onResult(r);
            }
        }.executeOnExecutor(manager.getExecutor());
    }

    /**
     * delay is in milliseconds and is spent sleeping on an executor thread, which holds one of the
     * pool's threads for the whole wait. An interrupt during the sleep lands in the catch, and the
     * request is skipped.
     */
    protected final void executeDelayed(RequestProvider<R> requestProvider, ResponseParser<R> responseParser, ResultCallback<R> resultCallback, BodyProvider bodyProvider, long delay) {
        new AsyncTask<Void, Void, R>(){
            @Override
            protected R doInBackground(Void... voids) {
                return fetch(voids);
            }

            protected R fetch(Void... voids) {
                HttpURLConnection conn = null;
                try {
                    // For example, a delay of 5000 holds the thread for 5 s before the request
                    // provider is asked for the request, so the provider sees device state as it
                    // is at that point.
                    Thread.sleep(delay);
                    HttpRequest<R> httpRequest = requestProvider.getRequest();
                    URL url = new URL(httpRequest.toUrl());

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(httpRequest.method.name());
                    byte[] body = new byte[0];
                    switch (httpRequest.method) {
                        case POST:
                        case PUT:
                            conn.setRequestProperty("Content-Type", httpRequest.contentType != null ? httpRequest.contentType : "application/json");
                            conn.setRequestProperty("charset", "utf-8");
                            body = bodyProvider.getBody();
                            if (body.length > 0) {
                                conn.setRequestProperty("Content-Length", Integer.toString(body.length));
                            }
                            conn.setDoOutput(true);
                    }
                    conn.setDoInput(true);
                    conn.connect();

                    switch (httpRequest.method) {
                        case POST:
                        case PUT:
                            if (body.length > 0) {
                                OutputStream outputStream = conn.getOutputStream();
                                outputStream.write(body);
                            }
                    }

                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        if (responseParser != null) {
                            R r = responseParser.parse(is);
                            return r;
                        } else {
                            IoUtil.closeQuietly(is);
                        }
                    } else {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    if (conn != null) conn.disconnect();
                }
                return null;
            }

            @Override
            protected void onPostExecute(R r) {
                if (resultCallback != null && r != null)
                    resultCallback.onResult(r);
            }
        }.executeOnExecutor(manager.getExecutor());
    }

}
