/*
 * Groups the device, app, connection, location, SDK and user records sent as tracking data; values
 * are fixed at construction, with no getters or setters.
 */
package vn.pellano.sdk;

class TrackingData {
    private Device device;
    private App app;
    private Connection connection;
    private Location location;
    private Sdk sdk;
    private User user;

    public TrackingData(Device device, App app, Connection connection, Location location, Sdk sdk, User user) {
        this.device = device;
        this.app = app;
        this.connection = connection;
        this.location = location;
        this.sdk = sdk;
        this.user = user;
    }

}
