/*
 * Sends launch and action events as JSON POSTs; the query string carries DeviceInfo.toMap and the
 * path embeds the product id. reportLaunch picks a first-run or a normal start from the stored
 * First_Run time, sends after 4 seconds and stores the first-run time and session id from the
 * reply. reportAction sends at once with the stored session id and first-run time and ignores the
 * reply. Device data is read when each task runs, so the channel has been resolved by then.
 */
package unnamed;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingReporter extends BaseHttpTask<TrackingResponse>{
    /**
     * Used for launch replies; reportAction passes no parser.
     */
    private ResponseParser<TrackingResponse> responseParser = new TrackingResponseParser();

    public ResponseParser<TrackingResponse> getResponseParser() {
        return responseParser;
    }

    public TrackingReporter(SdkManager manager) {
        super(manager);
    }

    public void reportLaunch() {
        RequestProvider<TrackingResponse> requestProvider = new RequestProvider<TrackingResponse>() {
            @Override
            public HttpRequest<TrackingResponse> getRequest() {
                // The product id is the package name set by SdkManager, giving a path such as
                // "/common_tracking_api/com.example.app/tracking_action".
                String path = "/common_tracking_api/" + manager.getDeviceInfo().getProductId() + "/tracking_action";
                HttpRequest<TrackingResponse> request = HttpRequest.builder(TrackingResponse.class)
                        .setBaseUrl("https://api.acme.example")
                        .setPath(path)
                        .setMethod(HttpMethod.POST)
                        .setContentType("application/json")
                        .build();
                // Device fields go into the URL even though the body also carries some of them.
                request.addQueryParams(manager.getDeviceInfo().toMap());
                return request;
            }
        };
        // 0 means no first-run time has been stored yet, so this launch counts as the first.
        long first_run_time = manager.getLongPref("First_Run");
        String first_run_status = "";
        if (first_run_time == 0)
            first_run_status = "FIRST_RUN";
        else
            first_run_status = "START";

        // The two branches differ in the action name, in the first-run value sent (0 or the stored
        // time) and in whether the reply's first-run time is saved.
        if ("FIRST_RUN".equals(first_run_status)) {
            ResultCallback<TrackingResponse> resultCallback = new ResultCallback<TrackingResponse>() {
                @Override
                public void onResult(TrackingResponse result) {
                    // Runs only with a non-null result, and the parser returns an object even for
                    // an unreadable body, so both fallbacks matter. A missing first_run becomes
                    // the local clock, and a missing session id becomes a generated one.
                    long fr = result.firstRun;
                    String sessionId = result.sessionId;
                    if (fr == 0)
                        fr = System.currentTimeMillis();
                    if (sessionId == null || sessionId.isEmpty()) {
                        sessionId = SessionIdGenerator.generate();
                    }

                    // Storing a non-zero time sends later launches down the START branch; until a
                    // reply arrives, every launch is reported as FIRST_RUN.
                    manager.putLongPref("First_Run", fr);
                    manager.putPref("Session_ID", sessionId);
                }
            };
            try {
                BodyProvider bodyProvider = buildTrackingBody("FIRST_RUN", "", 0);
                executeDelayed(requestProvider, getResponseParser(), resultCallback, bodyProvider, 4000);
            } catch (Exception e) {
            }
        } else if ("START".equals(first_run_status)) {
            ResultCallback<TrackingResponse> resultCallback = new ResultCallback<TrackingResponse>() {
                @Override
                public void onResult(TrackingResponse result) {
                    // Each start replaces the stored session id, which later reportAction calls
                    // send.
                    String sessionId = result.sessionId;
                    if (sessionId == null || sessionId.isEmpty()) {
                        sessionId = SessionIdGenerator.generate();
                    }
                    manager.putPref("Session_ID", sessionId);
                }
            };
            try {
                BodyProvider bodyProvider = buildTrackingBody("START", "", first_run_time);
                executeDelayed(requestProvider, getResponseParser(), resultCallback, bodyProvider, 4000);
            } catch (Exception e){}
        }
    }

    public void reportAction(String action) {
        try {
            RequestProvider<TrackingResponse> requestProvider = new RequestProvider<TrackingResponse>() {
                @Override
                public HttpRequest<TrackingResponse> getRequest() {
                    String path = "/common_tracking_api/" + manager.getDeviceInfo().getProductId() + "/tracking_action";
                    HttpRequest<TrackingResponse> request = HttpRequest.builder(TrackingResponse.class)
                            .setBaseUrl("https://api.acme.example")
                            .setPath(path)
                            .setMethod(HttpMethod.POST)
                            .setContentType("application/json")
                            .build();
                    request.addQueryParams(manager.getDeviceInfo().toMap());
                    return request;
                }
            };
            long fr = manager.getLongPref("First_Run");
            // Null until a launch reply has stored one. JSONObject.put with null removes the key,
            // so the body then has no session_id.
            String sessionId = manager.getPref("Session_ID");
            BodyProvider bodyProvider = buildTrackingBody(action, sessionId, fr);
            // With no parser or callback, the reply is closed and dropped.
            execute(requestProvider, bodyProvider);
        } catch (Exception e) {
        }
    }

    /**
     * The returned provider reads DeviceInfo only when the body is requested on the background
     * thread. firstRun is sent as a number. A JSONException yields an empty body, which
     * BaseHttpTask sends without a Content-Length.
     */
    public BodyProvider buildTrackingBody(final String action, final String session, final long firstRun) {
        return new BodyProvider() {
            @Override
            public byte[] getBody() {

                try {
                    JSONObject jo = new JSONObject();
                    DeviceInfo deviceInfo = manager.getDeviceInfo();

                    jo.put("device_id", deviceInfo.getDeviceId());
                    jo.put("channel_id", deviceInfo.getChannelId());
                    jo.put("sub_channel_id", deviceInfo.getSubChannelId());
                    jo.put("first_run", firstRun);
                    jo.put("session_id", session);
                    jo.put("action", action);
                    jo.put("os_brand", deviceInfo.getOsBrand());
                    jo.put("os_version", deviceInfo.getOsVersion());
                    return jo.toString().getBytes(Charset.forName("UTF-8"));
                } catch (JSONException e){
                    return new byte[0];
                }
            }
        };
    }
}
