/*
 * Receives the update result, split by whether the server marks it forced.
 */
package unnamed;

public interface UpdateListener {
    public void onUpdateAvailable(UpdateInfo updateInfo);
    public void onForcedUpdate(UpdateInfo updateInfo);
}
