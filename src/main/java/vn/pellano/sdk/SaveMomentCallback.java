package vn.pellano.sdk;

/**
 * Result of saveMoment: a reward on success, or the error on failure.
 */
public interface SaveMomentCallback {
    /**
     * Called when response successfully and has reward data !
     */
    public void onReward(GMReward reward);

    /**
     * Called when response has failed !
     */
    public void onfailure(Exception error);
}
