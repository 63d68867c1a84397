package vn.pellano.sdk;

// Stands in for the Gimi SDK's TrackingHelper; the plain stand-in client sends nothing, so it holds nothing.
public class TrackingHelper {
}
