/*
 * Reports an app install. When no recorded flag is found, it schedules a form-encoded POST 5
 * seconds later. The install is marked as recorded only when the server answers with a non-empty
 * channel id. The flag lives in the manager's preferences, so until a success every call sends
 * another report. Body fields are read from the manager's DeviceInfo at send time, after the
 * delay.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class InstallReporter extends BaseHttpTask<InstallInfo>{

    /**
     * Turns a 200 response into the InstallInfo read by the callback.
     */
    private final ResponseParser<InstallInfo> responseParser = new InstallInfoParser();

    public InstallReporter(SdkManager manager) {
        super(manager);
    }

    /**
     * Null becomes an empty value, and anything else is its string form URL-encoded as UTF-8; for
     * example, "a b&c" becomes "a+b%26c". The checked exception is rethrown unchecked, since UTF-8
     * is always supported.
     */
    private static String formValue(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void reportInstall() {
        RequestProvider<InstallInfo> requestProvider = new RequestProvider<InstallInfo>() {
            @Override
            public HttpRequest<InstallInfo> getRequest() {
                HttpRequest<InstallInfo> request = HttpRequest.builder(InstallInfo.class)
                        .setBaseUrl("https://api.acme.example")
                        .setPath("/common/channeling/install/info")
                        .setMethod(HttpMethod.POST)
                        .setContentType("application/x-www-form-urlencoded")
                        .build();
                return request;
            }
        };
        // Checked at call time, not at send time, so two calls made before the first reply both
        // send a report.
        boolean isReported = manager.getBoolPref("installation_recorded_flag");
        if (!isReported) {
            BodyProvider bodyProvider = new BodyProvider() {
                @Override
                public byte[] getBody() {
                    StringBuilder sb = new StringBuilder();
                    DeviceInfo deviceInfo = manager.getDeviceInfo();
                    // Values are form encoded, and null getters appear as empty values.
                    sb.append("device_id").append("=").append(formValue(deviceInfo.getDeviceId())).append("&");
                    sb.append("channel_id").append("=").append(formValue(deviceInfo.getChannelId())).append("&");
                    sb.append("sub_channel_id").append("=").append(formValue(deviceInfo.getSubChannelId())).append("&");
                    sb.append("product_id").append("=").append(formValue(deviceInfo.getProductId())).append("&");
                    sb.append("utm_source").append("=").append(formValue(deviceInfo.getUtmSource())).append("&");
                    sb.append("utm_campaign").append("=").append(formValue(deviceInfo.getUtmCampaign())).append("&");
                    sb.append("utm_content").append("=").append(formValue(deviceInfo.getUtmContent())).append("&");
                    sb.append("utm_medium").append("=").append(formValue(deviceInfo.getUtmMedium())).append("&");
                    sb.append("utm_term").append("=").append(formValue(deviceInfo.getUtmTerm())).append("&");
                    sb.append("brand").append("=").append(formValue(deviceInfo.getBrand())).append("&");
                    sb.append("model").append("=").append(formValue(deviceInfo.getModel())).append("&");
                    sb.append("resolution").append("=").append(formValue(deviceInfo.getResolution())).append("&");
                    sb.append("release").append("=").append(formValue(deviceInfo.getOsRelease())).append("&");
                    sb.append("client_version").append("=").append(formValue(deviceInfo.getClientVersion()));
                    // Fourteen key=value pairs joined by "&" with no trailing separator, sent as
                    // UTF-8 bytes.
                    return sb.toString().getBytes(Charset.forName("UTF-8"));
                }
            };
            ResultCallback<InstallInfo> resultCallback = new ResultCallback<InstallInfo>() {
                @Override
                public void onResult(InstallInfo result) {
                    // An empty or missing channel id leaves the flag unset, so the next
                    // reportInstall call tries again.
                    if (result != null) {
                        if (result.channelId != null && !result.channelId.isEmpty()) {
                            manager.putBoolPref("installation_recorded_flag", true);
                        }
                    }
                }
            };
            // Waits 5000 ms on a pool thread, as described in BaseHttpTask.executeDelayed.
            executeDelayed(requestProvider, responseParser, resultCallback, bodyProvider, 5000);
        }
    }
}
