package vn.pellano.sdk;

import android.content.Context;

// Stands in for the Gimi SDK's location tracker: a plain stand-in that keeps the location it is
// given (or the fixed city) and tracks nothing.
class LocationHelper {
    private Location location;

    LocationHelper(Context context) {
    }

    void setFixedCity(String cityName) {
        location = new Location(cityName);
    }

    void refresh() {
    }

    Location getLocation() {
        return location;
    }

    void setLocation(Location location) {
        this.location = location;
    }

    void pause() {
    }

    void resume() {
    }
}
