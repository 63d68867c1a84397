/*
 * Holds the device, app and channel attributes that SdkManager fills and the reporters send. Plain
 * setters and getters store each field. toMap turns a subset into the query parameters of tracking
 * requests, while InstallReporter reads the getters one by one to build its form body. Channel and
 * UTM fields start unset, except channelId, and are overwritten when the manager resolves a
 * channel.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    private String model;
    private String brand;
    private String osBrand;
    private String osVersion;
    private String osRelease;
    private String productVersion;
    private String clientVersion;
    private String productId;
    /**
     * This default holds only until SdkManager.resolveChannel sets a channel from preferences,
     * assets or its own default.
     */
    private String channelId = "acme";
    private String subChannelId;
    private String deviceId;
    /**
     * Width and height in pixels joined by "x", for example "1080x1920".
     */
    private String resolution;
    private String utmSource;
    private String utmCampaign;
    private String utmMedium;
    private String utmTerm;
    private String utmContent;



    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getOsRelease() {
        return osRelease;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public String getUtmContent() {
        return utmContent;
    }


    /**
     * Holds thirteen keys and leaves out model, resolution, OS release and client version. Null
     * fields stay as entries with null values, which HttpRequest.toUrl appends as the text "null".
     * A fresh HashMap is built on each call, so callers may change it freely.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("product_id", productId);
        map.put("channel_id", channelId);
        map.put("sub_channel_id", subChannelId);
        map.put("os_brand", osBrand);
        map.put("os_version", osVersion);
        map.put("product_version", productVersion);
        map.put("brand", brand);
        map.put("utm_campaign", utmCampaign);
        map.put("utm_content", utmContent);
        map.put("utm_source", utmSource);
        map.put("utm_medium", utmMedium);
        map.put("utm_term", utmTerm);
        return map;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOsBrand() {
        return osBrand;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public void setOsBrand(String osBrand) {
        this.osBrand = osBrand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }
}
