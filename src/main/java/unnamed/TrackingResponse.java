/*
 * Holds the fields of a launch reply; firstRun 0 means the server sent none.
 */
package unnamed;

public class TrackingResponse {
    public String sessionId;
    public String action;
    public long firstRun = 0;
}
