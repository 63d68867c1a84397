package vn.pellano.sdk;

// Stands in for the Gimi SDK's location: the city it was fixed to.
public class Location {
    public final String city;

    public Location(String city) {
        this.city = city;
    }
}
