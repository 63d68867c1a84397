/*
 * Carries the installed and latest version numbers plus the download path to listeners.
 */
package unnamed;

public class UpdateInfo {
    public String downloadUrl;
    public int currentVersionCode;
    public int latestVersionCode;
    public String currentVersionName;
    public String latestVersionName;
}
