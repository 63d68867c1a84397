/*
 * Holds the latest version details parsed from the remote update response.
 */
package unnamed;

public class RemoteVersionInfo {
    public int latestVersionCode;
    public String latestVersionName;
    public String packageName;
    public int fileSize;
    public boolean forced;
}
