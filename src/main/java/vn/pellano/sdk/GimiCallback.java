/*
 * Receives session start (with any reward or error), session end and incoming content
 * notifications.
 */
package vn.pellano.sdk;

public interface GimiCallback {
    public void didStartSession(Gimi gimi, GMReward reward, Exception error);

    public void didEndSession(Gimi gimi, Exception error);

    public void didReceiveContent(String contentName, int contentType, String keyword, String bodyUrl);
}
